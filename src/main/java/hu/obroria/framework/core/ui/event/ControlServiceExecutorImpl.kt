/*
 * Builds an explicit intent for the command's service class and starts or stops that service on
 * the screen's context.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import android.content.Intent
import android.os.Build
import toothpick.InjectConstructor

@InjectConstructor
class ControlServiceExecutorImpl : ControlService.Executor {
    override fun execute(context: Context, command: ControlService) {
        val intent = Intent(context, command.service.java)
        when (command.task) {
            // From Android O on, startForegroundService is used, so the service must call
            // startForeground soon after it starts or the system raises an error.
            ControlService.Task.START ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent)
                else context.startService(intent)
            // Stopping a service that is not running does nothing.
            ControlService.Task.STOP -> context.stopService(intent)
        }
    }
}
