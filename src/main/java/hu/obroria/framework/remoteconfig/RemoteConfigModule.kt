/*
 * Toothpick module that wires up remote configuration. It binds the caller's config builder, a
 * defaults XML resource id, a minimum fetch interval, a singleton RemoteConfigService and an
 * AppStoreRemoteConfig chosen by the AppStoreService. Its callback, when invoked with the BaseApp,
 * fetches the configuration once through the service from the current scope and logs the active
 * config when the fetch completes.
 */
package hu.obroria.framework.remoteconfig

import hu.obroria.framework.core.BaseApp
import hu.obroria.framework.core.util.ModuleWithCallback
import hu.obroria.framework.core.util.currentScope
import hu.obroria.framework.core.util.debugLog
import hu.obroria.framework.core.data.model.AppStoreService
import hu.obroria.framework.remoteconfig.data.model.RemoteConfiguration
import hu.obroria.framework.remoteconfig.data.service.AGConnectConfigWrapper
import hu.obroria.framework.remoteconfig.data.service.AppStoreRemoteConfig
import hu.obroria.framework.remoteconfig.data.service.FirebaseRemoteConfigWrapper
import hu.obroria.framework.remoteconfig.data.service.RemoteConfigService
import hu.obroria.framework.remoteconfig.data.service.RemoteConfigServiceImpl
import io.reactivex.rxkotlin.subscribeBy
import toothpick.ktp.KTP
import toothpick.ktp.binding.bind

/**
 * Toothpick module for providing the remote config services.
 */
class RemoteConfigModule<TConfig : RemoteConfiguration>(builder: AppStoreRemoteConfig.() -> TConfig) :
  ModuleWithCallback() {

  init {
    bind<(AppStoreRemoteConfig) -> TConfig>().toInstance(builder)
    bind<Int>().withName(Keys.RemoteConfig.DefaultXml).toInstance(R.xml.obroria_framework_remote_config_defaults)
    // The value is 300 seconds, i.e. 5 minutes, and is looked up by its key name.
    bind<Long>().withName(Keys.RemoteConfig.MinimumFetchIntervalSec).toInstance(300)
    bind<RemoteConfigService<*>>().toClass<RemoteConfigServiceImpl<*>>().singleton()
    // The provider resolves lazily in the current scope, so AppStoreService must already be bound
    // there before first use. GOOGLE yields the Firebase wrapper, HUAWEI the AGConnect one, and
    // any other value throws. The result is then cached as a singleton.
    bind<AppStoreRemoteConfig>().toProviderInstance {
      val appStoreService = KTP.currentScope().getInstance(AppStoreService::class.java)
      when (appStoreService) {
        AppStoreService.GOOGLE -> FirebaseRemoteConfigWrapper()
        AppStoreService.HUAWEI -> AGConnectConfigWrapper()
        else -> throw RuntimeException("Unknown AppStoreService")
      }
    }.providesSingleton()
  }

  override val callback: (BaseApp) -> Unit = run {
    // The flag is fixed to true, so the fetch always runs.
    val loadConfigOnStart = true
    val startCallback: (BaseApp) -> Unit = { _ ->
      if (loadConfigOnStart) {
        KTP.currentScope().getInstance(RemoteConfigService::class.java).apply {
          // The subscription has no onError, so a failed fetch goes to RxJava's global error
          // handler.
          updateConfiguration().subscribeBy(
            onComplete = { this.debugLog("AutomaticallyLoadedConfig: $activeConfig") }
          )
        }
      }
    }
    startCallback
  }

  object Keys {
    object RemoteConfig {
      const val DefaultXml = "remoteconfig.defaultXml"
      const val MinimumFetchIntervalSec = "remoteconfig.minimumFetchIntervalSec"
    }
  }
}
