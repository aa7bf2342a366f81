/*
 * Carries the newest build number and its download URL, which the nested Builder fills in from the
 * app store remote config.
 */
package hu.obroria.schoolguard.data.model

import hu.obroria.framework.remoteconfig.data.model.RemoteConfiguration
import hu.obroria.framework.remoteconfig.data.service.AppStoreRemoteConfig
import hu.obroria.framework.versionUpdater.data.model.VersionConfig

data class SchoolGuardConfiguration(
    override val latestBuild: Long,
    override val buildUrl: String,
) : RemoteConfiguration, VersionConfig {
    class Builder : RemoteConfiguration.Builder {

        override fun <TConfig : RemoteConfiguration> build(from: AppStoreRemoteConfig): TConfig {
            // Reads the values under the keys latestBuild and buildUrl; the result is cast to
            // whatever TConfig the caller names, but the object built is always a
            // SchoolGuardConfiguration.
            return SchoolGuardConfiguration(
                latestBuild = from.getLong("latestBuild"),
                buildUrl = from.getString("buildUrl")
            ) as TConfig
        }

    }
}
