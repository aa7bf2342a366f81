// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served): requests runtime
// permissions through the activity's ActivityResultRegistry and emits whether all were granted.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.atomic.AtomicInteger

class RxPermissions(private val activity: FragmentActivity) {

    /**
     * When subscribed to, asks the user for those of [permissions] not granted yet, then emits
     * true when all of them are granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.create<Boolean> { emitter ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        val launcher = activity.activityResultRegistry.register(
            "rx_permissions_${nextKey.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grants ->
            emitter.onNext(missing.all { grants[it] == true })
            emitter.onComplete()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(missing.toTypedArray())
    }.subscribeOn(AndroidSchedulers.mainThread())

    private companion object {
        val nextKey = AtomicInteger()
    }
}
