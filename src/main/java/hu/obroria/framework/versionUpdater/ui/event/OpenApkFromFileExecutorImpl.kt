/*
 * Opens a downloaded APK by turning the command's file into a content URI under the
 * "<package>.provider" authority and starting a view intent with the APK MIME type.
 */
package hu.obroria.framework.versionUpdater.ui.event

import android.content.Context
import android.content.Intent
import hu.obroria.framework.core.injection.CoreModule
import hu.obroria.framework.core.util.file.FileProvider
import javax.inject.Inject
import javax.inject.Named
import toothpick.InjectConstructor

@InjectConstructor
class OpenApkFromFileExecutorImpl : OpenApkFromFile.Executor {
    @Inject
    @field:Named(CoreModule.Keys.APPLICATION_PACKAGE_NAME)
    lateinit var applicationId: String

    @Inject
    lateinit var fileProvider: FileProvider

    override fun execute(context: Context, command: OpenApkFromFile) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(
            /* uri = */ fileProvider.getUriForFile(
                context,
                "$applicationId.provider",
                command.file
            ),
            /* type = */ "application/vnd.android.package-archive"
        )

        // NEW_TASK lets the activity start from a context that is not an activity, and the read
        // grant lets the receiving app read the content URI.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        context.startActivity(intent)
    }
}
