/*
 * Contract for the update flow: compare a config with the running build, download the build's
 * file, then hand that file to a view model for opening.
 */
package hu.obroria.framework.versionUpdater.data.service

import hu.obroria.framework.core.ui.BaseViewModel
import hu.obroria.framework.versionUpdater.data.model.VersionConfig
import io.reactivex.Maybe
import java.io.File

interface VersionUpdaterService {
    fun checkForUpdate(config: VersionConfig): Maybe<out VersionConfig>
    fun downloadNewVersion(buildUrl: String, viewModel: BaseViewModel): Maybe<File>
    fun openNewApkFromFile(file: File, viewModel: BaseViewModel)
}
