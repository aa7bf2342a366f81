package hu.obroria.framework.core.ui.event

import androidx.annotation.StringRes

/**
 * Shows message in a short Snackbar on the screen's content view.
 */
data class Snackbar(@StringRes val message: Int) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<Snackbar>
}
