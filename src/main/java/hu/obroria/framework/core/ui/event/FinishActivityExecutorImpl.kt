/*
 * Finishes the activity that the event bus passed as the context, and any other context makes the
 * cast throw.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import toothpick.InjectConstructor

@InjectConstructor
class FinishActivityExecutorImpl : FinishActivity.Executor {
    override fun execute(context: Context, command: FinishActivity) {
        (context as Activity).finish()
    }
}
