/*
 * Adapts the Huawei AGConnect remote config singleton to AppStoreRemoteConfig, obtaining it lazily
 * so the SDK is first touched when a member runs. fetchAndActivate applies fetched values as soon
 * as the fetch succeeds, while activate applies whatever the SDK stored from an earlier fetch.
 */
package hu.obroria.framework.remoteconfig.data.service

import com.huawei.agconnect.remoteconfig.AGConnectConfig
import io.reactivex.Completable
import toothpick.InjectConstructor

@InjectConstructor
internal class AGConnectConfigWrapper : AppStoreRemoteConfig {

    override fun activate() {
        // When nothing has been fetched yet, loadLastFetched yields null, nothing is applied and
        // defaults stay in effect.
        configLazy.value.loadLastFetched()?.let { configLazy.value.apply(it) }
    }

    override fun fetchAndActivate(): Completable {
        return Completable.create { emitter ->
            getConfig()
                .fetch(minimumFetchIntervalSec)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Applying here makes fetched values readable at once, with no separate
                        // activate call.
                        getConfig().apply(task.result)
                        emitter.onComplete()
                    } else {
                        emitter.onError(task.exception)
                    }
                }
        }
    }

    override fun getBoolean(key: String): Boolean {
        return configLazy.value.getValueAsBoolean(key)
    }

    /**
     * Write-only: reading throws, and writing applies the XML resource as defaults.
     */
    override var defaultXml: Int
        get() = throw RuntimeException("defaultXml is not readable.")
        set(value) {
            configLazy.value.applyDefault(value)
        }

    override fun getDouble(key: String): Double {
        return configLazy.value.getValueAsDouble(key)
    }

    override fun getLong(key: String): Long {
        return configLazy.value.getValueAsLong(key)
    }

    override fun getString(key: String): String {
        return configLazy.value.getValueAsString(key)
    }

    override fun isFetched(): Boolean {
        return configLazy.value.loadLastFetched() != null
    }

    private fun getConfig() = configLazy.value

    /**
     * Read on every fetch, so a change only affects later fetches; 300 means at most one server
     * fetch per five minutes.
     */
    override var minimumFetchIntervalSec: Long = 300

    private val configLazy: Lazy<AGConnectConfig> = lazy { AGConnectConfig.getInstance() }
}
