package hu.obroria.framework.core.ui.event

import androidx.annotation.StringRes

/**
 * Shows message in a short Toast.
 */
data class Toast(@StringRes val message: Int) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<Toast>
}
