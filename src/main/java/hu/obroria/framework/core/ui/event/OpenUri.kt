/*
 * Command to view a Uri with an optional MIME type, optionally replacing the Intent flags with
 * pFlags.
 */
package hu.obroria.framework.core.ui.event

import android.net.Uri

data class OpenUri(
    val uri: Uri,
    val mimeType: String?,
    val pFlags: Int?
) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<OpenUri>
}
