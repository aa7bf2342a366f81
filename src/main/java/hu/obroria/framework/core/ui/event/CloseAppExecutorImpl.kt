/*
 * Runs CloseApp by finishing the screen activity and the activities below it in its task that
 * share its affinity.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import toothpick.InjectConstructor

@InjectConstructor
class CloseAppExecutorImpl : CloseApp.Executor {
    override fun execute(context: Context, command: CloseApp) {
        (context as Activity).finishAffinity()
    }
}
