package hu.obroria.framework.core.ui.event

import androidx.annotation.LayoutRes

/**
 * Shows the layout layoutId in a bottom sheet dialog.
 */
data class BottomSheet(@LayoutRes val layoutId: Int) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<BottomSheet>
}
