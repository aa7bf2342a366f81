package hu.obroria.framework.core.ui.event

/**
 * Hides the soft keyboard of the screen's window.
 */
object HideKeyboard : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<HideKeyboard>
}
