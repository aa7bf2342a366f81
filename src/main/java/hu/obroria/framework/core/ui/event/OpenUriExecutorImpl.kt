/*
 * Starts an ACTION_VIEW Intent for the command's uri, with a MIME type and flags applied when
 * given.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import android.content.Intent
import toothpick.InjectConstructor

@InjectConstructor
class OpenUriExecutorImpl : OpenUri.Executor {
    override fun execute(context: Context, command: OpenUri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // setDataAndType sets both together, since setType alone would clear the data.
            setDataAndType(command.uri, command.mimeType)
            // Assigning flags replaces any existing flags rather than adding to them.
            command.pFlags?.let { flags = it }
        }
        context.startActivity(intent)
    }
}
