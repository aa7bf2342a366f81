/*
 * Command to open a Uri in a Custom Tab; executorClass resolves to the nested Executor like the
 * other commands.
 */
package hu.obroria.framework.core.ui.event

import android.net.Uri
import kotlin.reflect.KClass

data class OpenUrlEmbedded(val uri: Uri) : ActivityCommand {
    override val executorClass: KClass<out ActivityCommand.Executor<out ActivityCommand>> = Executor::class

    interface Executor : ActivityCommand.Executor<OpenUrlEmbedded>
}
