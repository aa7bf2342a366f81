/*
 * A singleton command with no data, so every send is the same instance.
 */
package hu.obroria.framework.core.ui.event

/**
 * Finishes the screen's activity.
 */
object FinishActivity : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<FinishActivity>
}
