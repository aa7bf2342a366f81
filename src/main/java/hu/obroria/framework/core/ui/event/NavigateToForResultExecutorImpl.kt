/*
 * Turns a NavigateToForResult command into an explicit Intent for its activity class and starts it
 * through an RxActivityResult wrapper, passing the pending result straight to the command's
 * callback.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import hu.obroria.framework.core.injection.CoreModule
import toothpick.InjectConstructor

@InjectConstructor
class NavigateToForResultExecutorImpl(
    private val factory: CoreModule.RxActivityResultFactory
) : NavigateToForResult.Executor {
    override fun execute(context: Context, command: NavigateToForResult) {
        val intent = Intent(
            context, command.klass.java
        )
        // Each extra becomes one key/value pair in a single Bundle built by bundleOf; a null list
        // adds no extras.
        command.extras?.let { extras -> intent.putExtras(bundleOf(*extras.map { it.first to it.second }.toTypedArray())) }
        command.flags?.let(intent::addFlags)
        // The cast throws ClassCastException if context is not a FragmentActivity; the callback
        // receives the Single itself rather than a finished result.
        factory.create(context as FragmentActivity).start(intent)
            .let { command.responseCallback(it) }
    }
}
