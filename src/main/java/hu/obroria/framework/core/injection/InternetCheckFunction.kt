/*
 * Turns a connectivity event into a one-shot internet reachability check that emits true or false
 * as a Single, so it can be flat-mapped onto a connectivity stream. Host, port, timeout, expected
 * response code and error handler all come from the library's default settings builder.
 */
package hu.obroria.framework.core.injection

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.Preconditions
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingStrategy
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler
import io.reactivex.Single
import io.reactivex.functions.Function

object InternetCheckFunction : Function<Connectivity, Single<Boolean>> {
    override fun apply(connectivity: Connectivity): Single<Boolean> {
        // A new settings object is built on each call, so every check reads the library defaults.
        val settings = InternetObservingSettings
            .builder()
            .build()
        val strategy: InternetObservingStrategy = settings.strategy()
        val host: String = settings.host()
        val port = settings.port()
        val timeoutMillis: Int = settings.timeout()
        val httpResponse = settings.httpResponse()
        val errorHandler: ErrorHandler = settings.errorHandler()
        Preconditions.checkNotNull(strategy, "strategy == null")

        // The emitted Boolean comes from the strategy's own probe of the host and port within the
        // timeout.
        return strategy.checkInternetConnectivity(
            host,
            port,
            timeoutMillis,
            httpResponse,
            errorHandler
        )
    }
}
