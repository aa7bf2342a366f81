/*
 * Adapts the Firebase Remote Config singleton, obtained lazily, to AppStoreRemoteConfig.
 * fetchAndActivate relies on the SDK's combined fetch-and-activate task and turns its outcome into
 * a Completable. Defaults and the fetch interval are write-only, and their setters hand values to
 * the SDK asynchronously. isFetched reads the last fetch time from the SDK info.
 */
package hu.obroria.framework.remoteconfig.data.service

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import io.reactivex.Completable
import java.net.UnknownHostException
import org.threeten.bp.Instant
import toothpick.InjectConstructor

@InjectConstructor
internal class FirebaseRemoteConfigWrapper : AppStoreRemoteConfig {

    override fun activate() {
        // The returned task is not awaited, so values from the last fetch may become active
        // slightly after this returns.
        getRemoteConfig().activate()
    }

    override fun fetchAndActivate(): Completable {
        return Completable.create { emitter ->
            getRemoteConfig()
                .fetchAndActivate()
                .addOnCompleteListener { task ->
                    // a client exception is reported as an unknown host exception
                    when {
                        // The task's Boolean result is ignored, so this completes whether or not
                        // new values were activated.
                        task.isSuccessful -> emitter.onComplete()
                        task.exception is FirebaseRemoteConfigClientException -> {
                            emitter.onError(UnknownHostException("FirebaseRemoteConfig"))
                        }
                        else -> {
                            // The !! relies on a failed task carrying an exception.
                            emitter.onError(task.exception!!)
                        }
                    }
                }
        }
    }

    override fun getBoolean(key: String): Boolean {
        return getRemoteConfig().getBoolean(key)
    }

    override var defaultXml: Int
        get() = throw RuntimeException("defaultXml is not readable.")
        set(value) {
            // Not awaited, so a read made right after may not see these defaults yet.
            getRemoteConfig().setDefaultsAsync(value)
        }

    override fun getDouble(key: String): Double {
        return getRemoteConfig().getDouble(key)
    }

    override fun getLong(key: String): Long {
        return getRemoteConfig().getLong(key)
    }

    /**
     * Each write builds a fresh settings object that carries only this interval.
     */
    override var minimumFetchIntervalSec: Long
        get() = throw RuntimeException("minimumFetchIntervalSec is not readable")
        set(value) {
            getRemoteConfig()
                .setConfigSettingsAsync(
                    remoteConfigSettings {
                        this.minimumFetchIntervalInSeconds = value
                    }
                )
        }

    override fun getString(key: String): String {
        return getRemoteConfig().getString(key)
    }

    override fun isFetched(): Boolean {
        // -1 means no fetch has happened and becomes null, then 0, then EPOCH. EPOCH is not after
        // itself, so the result is false. A time such as 1700000000000 gives true.
        val fetchTimeMillis = getRemoteConfig().info.fetchTimeMillis.takeIf { it > -1 }
        val fetchTime = Instant.ofEpochMilli(fetchTimeMillis ?: 0)
        return fetchTime > Instant.EPOCH
    }

    private fun getRemoteConfig() = remoteConfigLazy.value

    private val remoteConfigLazy: Lazy<FirebaseRemoteConfig> = lazy { FirebaseRemoteConfig.getInstance() }
}
