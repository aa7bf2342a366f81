package hu.obroria.framework.core.ui.event

/**
 * Closes the app: every activity of the screen's task finishes.
 */
object CloseApp : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<CloseApp>
}
