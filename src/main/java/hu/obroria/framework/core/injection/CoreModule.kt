/*
 * Registers the core dependency bindings for the application scope: configuration values from
 * CoreConfiguration under named keys, security, Bluetooth, connectivity, utility and UI services.
 * All bindings are registered in the constructor, so the module must be installed in the scope
 * before anything there is injected. The nested classes are providers and factories that the
 * bindings or injection sites use. Some read other bindings from this module, such as the named
 * strings used by UserAgentProvider or the BluetoothManager used by BluetoothAdapterProvider.
 */
package hu.obroria.framework.core.injection

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.security.crypto.MasterKey
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.network.observing.strategy.LollipopNetworkObservingStrategy
import com.github.pwittchen.reactivenetwork.library.rx2.network.observing.strategy.MarshmallowNetworkObservingStrategy
import com.petarmarijanovic.rxactivityresult.RxActivityResult
import com.polidea.rxandroidble2.RxBleClient
import com.tbruyelle.rxpermissions2.RxPermissions
import hu.obroria.framework.core.data.model.AppStoreService
import hu.obroria.framework.core.data.model.CoreConfiguration
import hu.obroria.framework.core.data.service.ProfileService
import hu.obroria.framework.core.data.service.network.NetworkService
import hu.obroria.framework.core.data.service.network.NetworkServiceImpl
import hu.obroria.framework.core.data.service.rootedDeviceDetected.DetectRootedDevice
import hu.obroria.framework.core.data.service.rootedDeviceDetected.DetectRootedDeviceImpl
import hu.obroria.framework.core.data.service.security.TamperingProtection
import hu.obroria.framework.core.data.service.security.TamperingProtectionImpl
import hu.obroria.framework.core.ui.PropertyObservable
import hu.obroria.framework.core.ui.event.ActivityEventBus
import hu.obroria.framework.core.ui.event.ActivityEventBusImpl
import hu.obroria.framework.core.util.ApplicationLifecycleState
import hu.obroria.framework.core.util.ApplicationLifecycleStateImpl
import hu.obroria.framework.core.util.appStoreService.AppStoreServiceContainer
import hu.obroria.framework.core.util.appStoreService.AppStoreServiceContainerImpl
import hu.obroria.framework.core.util.bluetooth.BluetoothProvider
import hu.obroria.framework.core.util.bluetooth.BluetoothProviderImpl
import hu.obroria.framework.core.util.datetime.DateTimeFactory
import hu.obroria.framework.core.util.datetime.DateTimeFactoryImpl
import hu.obroria.framework.core.util.download.DownloadTaskManager
import hu.obroria.framework.core.util.download.DownloadTaskManagerImpl
import hu.obroria.framework.core.util.download.RxDownloadTaskWrapper
import hu.obroria.framework.core.util.download.RxDownloadTaskWrapperImpl
import hu.obroria.framework.core.util.file.FileProvider
import hu.obroria.framework.core.util.file.FileProviderImpl
import hu.obroria.framework.core.util.random.RandomFactory
import hu.obroria.framework.core.util.random.RandomFactoryImpl
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope
import toothpick.ktp.binding.bind
import toothpick.smoothie.module.SmoothieApplicationModule
import toothpick.smoothie.provider.SystemServiceProvider

/**
 * Extends SmoothieApplicationModule so that, besides the bindings below, the Android
 * application-level system services of the given application are available in the same scope.
 */
class CoreModule(application: Application, config: CoreConfiguration) : SmoothieApplicationModule(application) {

    object Keys {
        const val APPLICATION_PACKAGE_NAME = "application.package"
        const val APPLICATION_VERSION = "application.version"
        const val DEBUG_ENABLED = "debug"
        const val BUILD_MODEL = "build.model"
        const val USER_AGENT_FORMATTED_STRING = "user_agent.formatted_string"
        const val FLAVOR_ENV = "flavor.env"
        const val SIGNATURES = "signatures"
        const val CONNECTIVITY = "application.connectivity"
    }

    /**
     * Values from config are copied in once at construction, so later changes to the
     * CoreConfiguration object are not reflected.
     */
    init {
        // Default common variables
        bind<Context>().toInstance(application)
        bind<String>().withName(Keys.APPLICATION_PACKAGE_NAME).toInstance(config.applicationId)
        bind<String>().withName(Keys.APPLICATION_VERSION).toInstance(config.versionName)
        bind<Boolean>().withName(Keys.DEBUG_ENABLED).toInstance(config.debugMode)
        bind<String>().withName(Keys.BUILD_MODEL).toInstance(Build.MODEL)
        // The value is built from the package, version and model bindings above, so those names
        // must stay bound in the same scope.
        bind<String>().withName(Keys.USER_AGENT_FORMATTED_STRING).toProvider(UserAgentProvider::class)
        bind<String>().withName(Keys.FLAVOR_ENV).toInstance(config.flavorEnv)
        bind<List<String>>().withName(Keys.SIGNATURES).toInstance(config.signatures)

        // App Store
        bind<AppStoreService>().toInstance(AppStoreService.byName(config.appStoreService))

        // Security
        bind<MasterKey>().toInstance {
            MasterKey.Builder(application).apply {
                // Keys created by this builder use the AES-256-GCM scheme; existing encrypted data
                // depends on keeping this scheme.
                setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            }.build()
        }

        // Bluetooth
        bind<BluetoothManager>().toProviderInstance(SystemServiceProvider(application, Context.BLUETOOTH_SERVICE)).providesSingleton()
        // Unlike BluetoothManager, this binding is not a singleton, so each injection asks the
        // singleton manager for its adapter again.
        bind<BluetoothAdapter>().toProvider(BluetoothAdapterProvider::class)

        // Bt library
        bind<RxBleClient>().toProviderInstance { RxBleClient.create(application) }.providesSingleton()

        // Utils
        bind<BluetoothProvider>().toClass<BluetoothProviderImpl>().singleton()
        bind<RxDownloadTaskWrapper>().toClass<RxDownloadTaskWrapperImpl>().singleton()
        bind<FileProvider>().toClass<FileProviderImpl>().singleton()

        // UI
        bind<PropertyObservable>().toInstance(PropertyObservable())
        // Activity event bus, file, download and Bluetooth helpers are singletons, so every
        // consumer in the scope shares one instance and its state.
        bind<ActivityEventBus>().toClass<ActivityEventBusImpl>().singleton()

        // Connectivity
        bind<Observable<Boolean>>().withName(Keys.CONNECTIVITY).toProviderInstance {
            // API 23 and above use the Marshmallow strategy; for example, API 22 falls back to the
            // Lollipop strategy.
            val strategy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) MarshmallowNetworkObservingStrategy()
            else LollipopNetworkObservingStrategy()

            // Each connectivity change starts a new internet check through switchMapSingle, which
            // drops a still-pending earlier check, so only the latest result is emitted; work runs
            // on the io scheduler. The binding has no singleton marker, so each injection runs
            // this lambda and gets its own chain.
            ReactiveNetwork.observeNetworkConnectivity(application, strategy)
                .switchMapSingle(InternetCheckFunction)
                .subscribeOn(Schedulers.io())
        }
        // NetworkServiceImpl is a singleton here.
        bind<NetworkService>().toClass<NetworkServiceImpl>().singleton()

        // App store service implementations
        bind<AppStoreServiceContainer>().toClass<AppStoreServiceContainerImpl>().singleton()
        // App store container and download manager are scope-wide singletons.
        bind<DownloadTaskManager>().toClass<DownloadTaskManagerImpl>().singleton()

        // Profile service
        bind(config.profileServiceClass).singleton()
        // The concrete class is bound as a singleton on the line above, and this binding resolves
        // ProfileService<*> through that class, so both requests are meant to share one instance.
        bind<ProfileService<*>>().toSharedInstanceProvider(config.profileServiceClass)

        // Date time factory bind
        bind<DateTimeFactory>().toClass<DateTimeFactoryImpl>().singleton()

        // One lifecycle state object is shared by all injection sites.
        bind<ApplicationLifecycleState>().toClass<ApplicationLifecycleStateImpl>().singleton()

        // Random and date-time factories are singletons as well.
        bind<RandomFactory>().toClass<RandomFactoryImpl>().singleton()

        // Security
        bind<DetectRootedDevice>().toClass<DetectRootedDeviceImpl>().singleton()
        // Root detection and tampering protection implementations are both scope-wide singletons.
        bind<TamperingProtection>().toClass<TamperingProtectionImpl>().singleton()

        // File System
        bind<FileProvider>().toClass<FileProviderImpl>().singleton()
    }

    /**
     * Toothpick builds this provider with the singleton BluetoothManager bound above.
     */
    @InjectConstructor
    class BluetoothAdapterProvider(
        private val bluetoothManager: BluetoothManager
    ) : Provider<BluetoothAdapter> {
        /**
         * Reads the adapter from the manager on every call rather than caching it.
         */
        override fun get(): BluetoothAdapter = bluetoothManager.adapter
    }

    /**
     * The factory itself is a singleton, but each create call builds a new RxPermissions tied to
     * the given activity, so no activity is held by the singleton.
     */
    @Singleton
    @InjectConstructor
    class RxPermissionsFactory { // To create Singleton instance
        fun create(activity: FragmentActivity) = RxPermissions(activity)
    }

    /**
     * Same pattern as RxPermissionsFactory: one shared factory, one new RxActivityResult per
     * activity passed in.
     */
    @Singleton
    @InjectConstructor
    class RxActivityResultFactory { // To create Singleton instance
        fun create(activity: FragmentActivity) = RxActivityResult(activity)
    }

    @Singleton
    @InjectConstructor
    @ProvidesSingletonInScope
    class UserAgentProvider(
        @Named(Keys.APPLICATION_PACKAGE_NAME) private val applicationId: String,
        @Named(Keys.APPLICATION_VERSION) private val applicationVersion: String,
        @Named(Keys.BUILD_MODEL) private val model: String
    ) : Provider<String> {
        /**
         * Joins package, version, model, OS release and SDK level with slashes; for example a.b,
         * 1.0, M, release 12 and SDK 31 give a.b/1.0/M/12/31.
         */
        override fun get(): String = "$applicationId/$applicationVersion/$model/${Build.VERSION.RELEASE}/${Build.VERSION.SDK_INT}"
    }
}
