/*
 * Carries out NavigateWithGraph on an Activity's nav controller, logging IllegalArgumentException
 * instead of propagating it.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import androidx.navigation.findNavController
import org.slf4j.LoggerFactory
import toothpick.InjectConstructor

@InjectConstructor
class NavigateWithGraphExecutorImpl : NavigateWithGraph.Executor {

    private val logger by lazy { LoggerFactory.getLogger(javaClass) }

    override fun execute(context: Context, command: NavigateWithGraph) {
        // result is Unit whenever the block runs, even after a caught exception, and null only
        // when context is not an Activity, which then throws NotImplementedError.
        val result = (context as? Activity)?.let {
            try {
                val navController = it.findNavController(command.navControllerId)
                // With clearStack the top back stack entry is popped first, so the new destination
                // takes its place.
                if (command.clearStack) navController.popBackStack()
                navController.navigate(command.navigateId, command.pBundle, command.options, null)
            } catch (e: IllegalArgumentException) {
                logger.warn(e.message, e)
            }
        }
        result ?: throw NotImplementedError()
    }
}
