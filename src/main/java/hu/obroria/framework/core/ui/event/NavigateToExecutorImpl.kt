/*
 * Looks up the NavController hosted in the screen activity's view with navControllerId and
 * navigates it.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import androidx.navigation.findNavController
import toothpick.InjectConstructor

@InjectConstructor
class NavigateToExecutorImpl : NavigateTo.Executor {
    override fun execute(context: Context, command: NavigateTo) {
        val navController = (context as Activity).findNavController(command.navControllerId)
        // A null navigateId navigates to graph.startDestinationId instead.
        navController.navigate(command.navigateId ?: navController.graph.startDestinationId)
    }
}
