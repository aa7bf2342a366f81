package hu.obroria.framework.core.ui.event

/**
 * Sets resultCode as the screen activity's result and finishes it.
 */
data class FinishActivityWithResult(val resultCode: Int) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<FinishActivityWithResult>
}
