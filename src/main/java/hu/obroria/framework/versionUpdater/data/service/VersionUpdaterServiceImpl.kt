/*
 * Implements the update flow. checkForUpdate compares build numbers, downloadNewVersion delegates
 * to the download task manager, and openNewApkFromFile posts an open-APK command and then a
 * delayed close-app event to the view model.
 */
package hu.obroria.framework.versionUpdater.data.service

import android.os.Handler
import hu.obroria.framework.core.ui.BaseViewModel
import hu.obroria.framework.core.injection.CoreModule
import hu.obroria.framework.core.ui.event.CloseApp
import hu.obroria.framework.core.util.download.DownloadTaskManager
import hu.obroria.framework.versionUpdater.data.model.VersionConfig
import hu.obroria.framework.versionUpdater.ui.event.OpenApkFromFile
import io.reactivex.Maybe
import java.io.File
import javax.inject.Inject
import javax.inject.Named

class VersionUpdaterServiceImpl : VersionUpdaterService {

    @Inject
    @field:Named(CoreModule.Keys.APPLICATION_VERSION)
    lateinit var appVersion: String

    @Inject
    lateinit var downloadTaskManager: DownloadTaskManager

    @Inject
    lateinit var handler: Handler

    // The build number is the part of the version name after the "+"
    override fun checkForUpdate(config: VersionConfig): Maybe<VersionConfig> =
        if (config.latestBuild > appVersion.split("+")[1].toLong()) {
            Maybe.just(config)
        } else {
            Maybe.empty()
        }

    override fun downloadNewVersion(buildUrl: String, viewModel: BaseViewModel): Maybe<File> =
        downloadTaskManager.download(buildUrl, viewModel)

    override fun openNewApkFromFile(file: File, viewModel: BaseViewModel) {
        viewModel.postEvent(OpenApkFromFile(file))
        // The handler runs on the main looper, so CloseApp reaches the view model 500 ms after the
        // open command was posted.
        handler.postDelayed({ viewModel.postEvent(CloseApp) }, 500)
    }
}
