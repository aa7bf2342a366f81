/*
 * Runs a StartActivityForResult command by starting its intent from the activity, so the result
 * comes back under the command's request code.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import toothpick.InjectConstructor

@InjectConstructor
class StartActivityForResultExecutorImpl : StartActivityForResult.Executor {
    override fun execute(context: Context, command: StartActivityForResult) {
        (context as Activity).startActivityForResult(command.intent, command.requestCode)
    }
}
