/*
 * Registers the version updater's Toothpick bindings. The update service and the open-APK executor
 * each resolve to one shared implementation instance. Handler requests are served by a provider
 * that builds a Handler on the main looper.
 */
package hu.obroria.framework.versionUpdater

import android.os.Handler
import android.os.Looper
import hu.obroria.framework.versionUpdater.data.service.VersionUpdaterService
import hu.obroria.framework.versionUpdater.data.service.VersionUpdaterServiceImpl
import hu.obroria.framework.versionUpdater.ui.event.OpenApkFromFile
import hu.obroria.framework.versionUpdater.ui.event.OpenApkFromFileExecutorImpl
import toothpick.config.Module
import toothpick.ktp.binding.bind

object VersionUpdaterModule : Module() {
    init {
        bind<VersionUpdaterService>()
            .toClass<VersionUpdaterServiceImpl>().singleton()

        bind<OpenApkFromFile.Executor>()
            .toClass<OpenApkFromFileExecutorImpl>().singleton()

        bind<Handler>().toProviderInstance { Handler(Looper.getMainLooper()) }
    }
}
