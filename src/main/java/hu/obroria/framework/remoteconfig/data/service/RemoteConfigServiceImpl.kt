/*
 * Builds typed configurations from an AppStoreRemoteConfig with buildAction and signals each
 * completed update through a BehaviorSubject. The constructor pushes defaults and the fetch
 * interval into the store, then activates stored values, so both named values must be non-null.
 * getConfiguration answers at once when fetched or default values are acceptable; otherwise it
 * waits for the next completed update. updateInProgress keeps getConfiguration from starting a
 * second fetch while one is running.
 */
package hu.obroria.framework.remoteconfig.data.service

import androidx.annotation.XmlRes
import hu.obroria.framework.remoteconfig.RemoteConfigModule.Keys
import hu.obroria.framework.remoteconfig.data.model.RemoteConfiguration
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Named
import toothpick.InjectConstructor

@InjectConstructor
internal class RemoteConfigServiceImpl<TConfig : RemoteConfiguration>(
    private val appStoreRemoteConfig: AppStoreRemoteConfig,
    val buildAction: (AppStoreRemoteConfig) -> TConfig,
    @Named(Keys.RemoteConfig.DefaultXml) @XmlRes val pDefaultXml: Int?,
    @Named(Keys.RemoteConfig.MinimumFetchIntervalSec) val pMinimumFetchIntervalSec: Long?
) : RemoteConfigService<TConfig> {

    /**
     * Seeded with the store so value is never null. Later emissions are the same object, marking
     * that its contents changed.
     */
    private val configSubject = BehaviorSubject.createDefault(appStoreRemoteConfig)
    private val updateInProgress = AtomicBoolean(false)

    init {
        appStoreRemoteConfig.defaultXml = pDefaultXml!!
        appStoreRemoteConfig.minimumFetchIntervalSec = pMinimumFetchIntervalSec!!
        appStoreRemoteConfig.activate()
    }

    /**
     * Rebuilt on every read from the store's current values.
     */
    override val activeConfig: TConfig
        get() = buildAction(configSubject.value!!)

    override fun getConfiguration(canBeDefault: Boolean): Single<TConfig> {
        return when {
            // wait for a fetched config unless it is fetched already or the default one is acceptable
            appStoreRemoteConfig.isFetched() || canBeDefault -> Single.just(activeConfig)
            else -> {
                if (!updateInProgress.get()) {
                    updateConfiguration().subscribe()
                }
                // skip(1) drops the replayed current value so the Single waits for the next
                // completed update. A failed update emits nothing, so this then fails only by the
                // one-minute TimeoutException.
                configSubject
                    .skip(1)
                    .timeout(1, TimeUnit.MINUTES, Schedulers.computation())
                    .firstOrError()
                    .map(buildAction)
            }
        }
    }

    /**
     * Cold: the flag is set only on subscription. Success clears it and then emits, while failure
     * clears it without emitting.
     */
    override fun updateConfiguration(): Completable =
        appStoreRemoteConfig
            .fetchAndActivate()
            .doOnSubscribe { updateInProgress.set(true) }
            .doOnComplete {
                updateInProgress.set(false)
                configSubject.onNext(appStoreRemoteConfig)
            }
            .doOnError { updateInProgress.set(false) }
}
