/*
 * No-op command for places that need a command but should trigger nothing.
 */
package hu.obroria.framework.core.ui.event

object None : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<None>
}
