package hu.obroria.framework.core.util

import hu.obroria.framework.core.BaseApp
import toothpick.config.Module

/**
 * A [Module] that runs code of its own when BaseApp installs it in the app scope.
 */
abstract class ModuleWithCallback : Module() {

    /**
     * Runs with the app once every module is installed and the app is injected.
     */
    open val afterInjectModules: BaseApp.() -> Unit = {}

    /**
     * Runs with the app after [afterInjectModules].
     */
    open val callback: (BaseApp) -> Unit = {}

    /**
     * Called by BaseApp before any module is installed.
     */
    open fun beforeInstall(app: BaseApp) {}

    /**
     * Called by BaseApp once every module is installed.
     */
    open fun afterInstall(app: BaseApp) {
        app.afterInjectModules()
        callback(app)
    }
}
