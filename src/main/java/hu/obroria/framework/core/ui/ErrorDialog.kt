package hu.obroria.framework.core.ui

import androidx.annotation.StringRes
import hu.obroria.framework.core.ui.event.ActivityCommand
import hu.obroria.framework.core.ui.event.Alert
import hu.obroria.framework.core.ui.event.DialogButton
import hu.obroria.framework.core.util.exception.BaseException

/**
 * An [Alert] telling of [throwable]: its message resource when it is a [BaseException] that has
 * one, else its message text.
 */
fun createErrorDialogCommand(throwable: Throwable, @StringRes title: Int?, button: DialogButton): ActivityCommand {
    val messageResId = (throwable as? BaseException)?.messageResId?.takeIf { it != 0 }
    return Alert(
        title = title,
        message = messageResId,
        text = if (messageResId == null) throwable.message else null,
        positiveButton = button
    )
}

fun errorDialog(throwable: Throwable, @StringRes title: Int?, button: DialogButton): ActivityCommand =
    createErrorDialogCommand(throwable, title, button)
