package hu.obroria.framework.remoteconfig.data.model

import hu.obroria.framework.remoteconfig.data.service.AppStoreRemoteConfig

/**
 * An app's configuration read from the app store's remote config.
 */
interface RemoteConfiguration {
    interface Builder {
        /**
         * Reads the configuration from the active values of [from].
         */
        fun <TConfig : RemoteConfiguration> build(from: AppStoreRemoteConfig): TConfig
    }
}
