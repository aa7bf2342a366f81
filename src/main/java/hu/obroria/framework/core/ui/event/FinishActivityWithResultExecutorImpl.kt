/*
 * Sets the command's result code on the screen activity and finishes it, with no result Intent.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import toothpick.InjectConstructor

@InjectConstructor
class FinishActivityWithResultExecutorImpl : FinishActivityWithResult.Executor {
    override fun execute(context: Context, command: FinishActivityWithResult) {
        (context as Activity).apply {
            // Set before finish(), so that the calling activity receives this code.
            setResult(command.resultCode)
            finish()
        }
    }
}
