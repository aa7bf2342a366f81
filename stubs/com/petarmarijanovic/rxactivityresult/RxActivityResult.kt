// Stand-in for RxActivityResult (com.petarmarijanovic:rx-activity-result, not served): starts an
// activity for result through the activity's ActivityResultRegistry and emits its result.
package com.petarmarijanovic.rxactivityresult

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.atomic.AtomicInteger

class RxActivityResult(private val activity: FragmentActivity) {

    /**
     * Starts [intent] when subscribed to and emits the result the started activity sets.
     */
    fun start(intent: Intent): Single<Result> = Single.create<Result> { emitter ->
        val launcher = activity.activityResultRegistry.register(
            "rx_activity_result_${nextKey.incrementAndGet()}",
            ActivityResultContracts.StartActivityForResult()
        ) { result -> emitter.onSuccess(Result(result.resultCode, result.data)) }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(intent)
    }.subscribeOn(AndroidSchedulers.mainThread())

    private companion object {
        val nextKey = AtomicInteger()
    }
}
