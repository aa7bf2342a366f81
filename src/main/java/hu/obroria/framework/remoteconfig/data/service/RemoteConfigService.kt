package hu.obroria.framework.remoteconfig.data.service

import hu.obroria.framework.remoteconfig.data.model.RemoteConfiguration
import io.reactivex.Completable
import io.reactivex.Single

interface RemoteConfigService<TConfig : RemoteConfiguration> {
    /**
     * The configuration built from the active values (the defaults until a fetch is activated).
     */
    val activeConfig: TConfig

    /**
     * The active configuration at once when it was fetched or [canBeDefault], else the one the next
     * successful fetch gives.
     */
    fun getConfiguration(canBeDefault: Boolean): Single<TConfig>

    /**
     * Fetches and activates the remote values.
     */
    fun updateConfiguration(): Completable
}
