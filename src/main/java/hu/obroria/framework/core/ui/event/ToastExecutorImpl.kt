/*
 * Shows a Toast command's string resource as a short system toast; any context works, not only an
 * activity.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import toothpick.InjectConstructor

@InjectConstructor
class ToastExecutorImpl : Toast.Executor {
    override fun execute(context: Context, command: Toast) {
        android.widget.Toast.makeText(context, command.message, android.widget.Toast.LENGTH_SHORT).show()
    }
}
