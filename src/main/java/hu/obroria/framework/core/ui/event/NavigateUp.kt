/*
 * Command asking an activity's nav controller, by default the content_nav_host one, to navigate
 * up.
 */
package hu.obroria.framework.core.ui.event

import hu.obroria.framework.core.R

data class NavigateUp(
    val navControllerId: Int = R.id.content_nav_host
) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<NavigateUp>
}
