/*
 * Activity command that carries an APK file to open. Its executorClass points at the nested
 * Executor interface, which the module binds to the implementation, and two commands are equal
 * whenever their files are equal.
 */
package hu.obroria.framework.versionUpdater.ui.event

import hu.obroria.framework.core.ui.event.ActivityCommand
import java.io.File

class OpenApkFromFile(val file: File) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<OpenApkFromFile>

    override fun toString(): String {
        return "OpenApkFromFile(file=$file)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenApkFromFile) return false

        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }
}
