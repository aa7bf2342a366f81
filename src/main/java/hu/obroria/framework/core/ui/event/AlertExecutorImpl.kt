/*
 * Shows an Alert as a MaterialDialog on the screen's context. A button, a cancel or a plain close
 * then decides the DialogResponse that onResponse gets when the dialog is dismissed.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss
import hu.obroria.framework.core.util.data.DialogResponse
import toothpick.InjectConstructor

@InjectConstructor
class AlertExecutorImpl : Alert.Executor {
    override fun execute(context: Context, command: Alert) {
        // A button or cancelling sets the response; a dialog closed otherwise answers DISMISSED.
        var response: DialogResponse? = null
        MaterialDialog(context).show {
            command.title?.let { title(it) }
            // A message resource wins over text, and with neither no message is shown.
            if (command.message != null) message(command.message) else command.text?.let { message(text = it) }
            command.positiveButton?.let { button ->
                positiveButton(button.buttonId) {
                    // Set before the dialog closes, so that onDismiss reports POSITIVE rather than
                    // DISMISSED.
                    response = DialogResponse.POSITIVE
                    button.onClick()
                }
                // The tag holds the resolved string, not the resource id.
                button.tagId?.let { getActionButton(WhichButton.POSITIVE).tag = context.getString(it) }
            }
            command.negativeButton?.let { button ->
                negativeButton(button.buttonId) {
                    response = DialogResponse.NEGATIVE
                    button.onClick()
                }
                button.tagId?.let { getActionButton(WhichButton.NEGATIVE).tag = context.getString(it) }
            }
            // Cancelling comes before the dismiss, so onDismiss sees CANCELED.
            onCancel { response = DialogResponse.CANCELED }
            // Runs whichever way the dialog closes, and a null response means that no button or
            // cancel set one.
            onDismiss { command.onResponse(response ?: DialogResponse.DISMISSED) }
        }
    }
}
