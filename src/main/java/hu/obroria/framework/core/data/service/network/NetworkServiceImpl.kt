package hu.obroria.framework.core.data.service.network

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import toothpick.InjectConstructor

@InjectConstructor
class NetworkServiceImpl(private val connectivityManager: ConnectivityManager) : NetworkService {

    /**
     * Matches networks with internet access that are not restricted, the same pair of capabilities
     * the M+ branch of networkAvailable checks.
     */
    private val request: NetworkRequest =
        NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build()

    /**
     * startWith seeds the current state so subscribers get a value before any callback fires.
     * distinctUntilChanged drops repeats, since every callback re-reads overall availability.
     * replay(1) plus connect registers the callback once, when this object is built, and replays
     * the latest value to later subscribers.
     */
    override val networkAvailabilityObservable: Observable<Boolean> =
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            // Every network change re-evaluates the current availability
            connectivityManager.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Each callback ignores the network it is given and reports the active
                    // network's state, so losing a secondary network can still emit true.
                    emitter.onNext(networkAvailable)
                }

                override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                    emitter.onNext(networkAvailable)
                }

                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    emitter.onNext(networkAvailable)
                }

                override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                    emitter.onNext(networkAvailable)
                }

                override fun onLost(network: Network) {
                    emitter.onNext(networkAvailable)
                }

                override fun onUnavailable() {
                    emitter.onNext(networkAvailable)
                }
            })
        }
            .startWith(networkAvailable)
            .distinctUntilChanged()
            .replay(1)
            .apply { connect() }

    override val networkAvailable: Boolean
        get() {
            // activeNetwork and getNetworkCapabilities need API 23; older versions use the
            // deprecated NetworkInfo path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // With no active network the capabilities are null, so this falls through and
                // returns false.
                networkCapabilities?.let {
                    return when {
                        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED) -> true
                        else -> false
                    }
                }
            } else {
                // Before M, the device counts as online if the network is both available and
                // connected.
                @Suppress("DEPRECATION")
                return (connectivityManager.activeNetworkInfo?.isAvailable == true) && (connectivityManager.activeNetworkInfo?.state == NetworkInfo.State.CONNECTED)
            }
            return false
        }
}
