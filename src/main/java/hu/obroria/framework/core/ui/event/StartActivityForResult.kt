package hu.obroria.framework.core.ui.event

import android.content.Intent

/**
 * Starts intent's activity; its result comes back to the screen's onActivityResult with requestCode.
 */
data class StartActivityForResult(
    val intent: Intent,
    val requestCode: Int
) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<StartActivityForResult>
}
