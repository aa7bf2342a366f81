/*
 * Delegates to the AndroidX FileProvider, which throws IllegalArgumentException when the file lies
 * outside the paths configured for that authority.
 */
package hu.obroria.framework.core.util.file

import android.content.Context
import android.net.Uri
import java.io.File
import toothpick.InjectConstructor

@InjectConstructor
class FileProviderImpl : FileProvider {
    override fun getUriForFile(context: Context, authority: String, file: File): Uri =
        androidx.core.content.FileProvider.getUriForFile(context, authority, file)
}
