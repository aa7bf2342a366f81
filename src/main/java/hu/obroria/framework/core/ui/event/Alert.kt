package hu.obroria.framework.core.ui.event

import androidx.annotation.StringRes
import hu.obroria.framework.core.util.data.DialogResponse

/**
 * Shows a dialog with an optional title, a message (resource or [text]) and up to two buttons;
 * [onResponse] gets how it was answered.
 */
data class Alert(
    @StringRes val title: Int?,
    @StringRes val message: Int? = null,
    val text: String? = null,
    val positiveButton: DialogButton? = null,
    val negativeButton: DialogButton? = null,
    val onResponse: (DialogResponse) -> Unit = {}
) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<Alert>
}
