/*
 * Pairs a target object with an integer selector so one Runnable class can run several unrelated
 * callbacks. When run, it casts the target to the type that the selector expects and calls the
 * matching static entry point.
 */
package androidx.compose.material.ripple

import androidx.core.view.inputmethod.DispatchTask
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.perf.metrics.AppStartTrace
import hu.obroria.framework.core.ui.BaseViewModel
import hu.obroria.framework.versionUpdater.data.service.VersionUpdaterServiceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.DisposableHandle

/**
 * The target must have the type that the selector expects, or the cast throws ClassCastException
 * when run() executes.
 */
class DispatchRunnable(
    val target: Any,
    val type: Int,
) : Runnable {

    override fun run() {
        // Selector 1 has no branch of its own, so it takes the else path.
        when (this.type) {
            0 -> RippleHostView.a(target as RippleHostView)
            // Wraps the initializer in a DispatchTask with selector 4 and passes that task to
            // initializer.d.c.
            2 -> {
                val initializer = target as WorkInitializer
                initializer.d.c(DispatchTask(initializer, 4))
            }
            3 -> TransactionRunner.c(target as TransactionRunner)
            4 -> FirebaseInstallations.b(target as FirebaseInstallations)
            5 -> AppStartTrace.a(target as AppStartTrace)
            6 -> VersionUpdaterServiceImpl.notifyCloseApp(target as BaseViewModel)
            // Any other type holds a reference to a handle that may not be set yet.
            else -> ((target as Ref.ObjectRef<*>).element as DisposableHandle?)?.dispose()
        }
    }
}
