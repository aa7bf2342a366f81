/*
 * Performs NavigateUp by looking up the nav controller by id inside the activity.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import androidx.navigation.findNavController
import toothpick.InjectConstructor

@InjectConstructor
class NavigateUpExecutorImpl : NavigateUp.Executor {
    override fun execute(context: Context, command: NavigateUp) {
        // A context that is not an Activity yields null here, so the command does nothing.
        val navController = (context as? Activity)?.findNavController(command.navControllerId)
        navController?.navigateUp()
    }
}
