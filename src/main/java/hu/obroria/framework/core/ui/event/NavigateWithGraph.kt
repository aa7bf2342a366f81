/*
 * Command to navigate to a destination or action id in the given nav controller, with optional
 * arguments and NavOptions, and an optional pop of the current entry first.
 */
package hu.obroria.framework.core.ui.event

import android.os.Bundle
import androidx.navigation.NavOptions
import hu.obroria.framework.core.R

data class NavigateWithGraph(
    val navigateId: Int,
    val navControllerId: Int = R.id.content_nav_host,
    val pBundle: Bundle? = null,
    val options: NavOptions? = null,
    val clearStack: Boolean = false
) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<NavigateWithGraph>
}
