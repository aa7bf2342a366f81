/*
 * Sets the application up at start: lets extra modules prepare, installs the core, store-specific,
 * network and extra modules into the app-wide Toothpick scope, and injects this instance. It then
 * initializes the store service container, date-time support, activity lifecycle tracking and
 * logging. Which store module is installed follows the configured store service name. In release
 * mode, log entries go to the store service container instead of being printed.
 */
package hu.obroria.framework.core

import android.app.Application
import android.util.Log
import com.jakewharton.threetenabp.AndroidThreeTen
import hu.obroria.framework.core.data.model.AppStoreService
import hu.obroria.framework.core.data.model.CoreConfiguration
import hu.obroria.framework.core.data.model.NetworkConfiguration
import hu.obroria.framework.core.injection.AppGalleryModule
import hu.obroria.framework.core.injection.CoreModule
import hu.obroria.framework.core.injection.FirebaseModule
import hu.obroria.framework.core.injection.NetworkModule
import hu.obroria.framework.core.util.ApplicationLifecycleState
import hu.obroria.framework.core.util.ModuleWithCallback
import hu.obroria.framework.core.util.appScope
import hu.obroria.framework.core.util.appStoreService.AppStoreServiceContainer
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import timber.log.Timber
import toothpick.config.Module
import toothpick.ktp.KTP

abstract class BaseApp(
    private val coreConfig: CoreConfiguration,
    private val networkConfig: NetworkConfiguration,
    private vararg val modules: Module
) : Application() {
    /**
     * Filled in by the inject call in onCreate; reading it earlier throws because it is lateinit.
     */
    @Inject
    lateinit var appStoreServiceContainer: AppStoreServiceContainer

    override fun onCreate() {
        super.onCreate()
        modules.filterIsInstance<ModuleWithCallback>().forEach { it.beforeInstall(this) }
        KTP
            .appScope()
            .installModules(
                CoreModule(this, coreConfig),
                when(AppStoreService.byName(coreConfig.appStoreService)) {
                    AppStoreService.GOOGLE -> FirebaseModule
                    AppStoreService.HUAWEI -> AppGalleryModule
                },
                NetworkModule(networkConfig),
                *modules
            )
            .inject(this)
        modules.filterIsInstance<ModuleWithCallback>().forEach { it.afterInstall(this) }
        // Must come after inject, which sets this field.
        appStoreServiceContainer.initialize()
        AndroidThreeTen.init(this)
        registerActivityLifecycleCallbacks(KTP
                .appScope()
                .getInstance(ApplicationLifecycleState::class.java))
        // Errors that RxJava cannot deliver go to Timber, which outputs nothing until the tree
        // below is planted.
        RxJavaPlugins.setErrorHandler { Timber.e(it) }
        Timber.plant(
            if (coreConfig.debugMode) Timber.DebugTree()
            else object : Timber.Tree() {
                // Forwards entries above DEBUG to the app store service container.
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    // For example, Log.INFO (4) and Log.ERROR (6) pass, while Log.DEBUG (3) and
                    // Log.VERBOSE (2) are dropped.
                    if (priority > Log.DEBUG) appStoreServiceContainer.log(tag, message, t)
                }
            }
        )
    }
}
