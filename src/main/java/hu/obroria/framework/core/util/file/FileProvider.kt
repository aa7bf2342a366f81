package hu.obroria.framework.core.util.file

import android.content.Context
import android.net.Uri
import java.io.File

interface FileProvider {
    /**
     * A content URI of [file] that other apps can be granted to read, served by the FileProvider
     * of the manifest registered under [authority].
     */
    fun getUriForFile(context: Context, authority: String, file: File): Uri
}
