package hu.obroria.framework.core.ui.event

import hu.obroria.framework.core.R

/**
 * Navigates the NavController hosted at navControllerId to navigateId, or to its graph's start
 * destination when navigateId is null.
 */
data class NavigateTo(
    val navigateId: Int? = null,
    val navControllerId: Int = R.id.content_nav_host
) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<NavigateTo>
}
