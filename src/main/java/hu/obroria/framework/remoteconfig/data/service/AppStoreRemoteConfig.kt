package hu.obroria.framework.remoteconfig.data.service

import io.reactivex.Completable

/**
 * The remote config of an app store (Firebase or AppGallery Connect).
 */
interface AppStoreRemoteConfig {
    /**
     * The XML resource holding the default values.
     */
    var defaultXml: Int

    var minimumFetchIntervalSec: Long

    /**
     * Makes the last fetched values active.
     */
    fun activate()

    fun fetchAndActivate(): Completable

    fun getBoolean(key: String): Boolean

    fun getDouble(key: String): Double

    fun getLong(key: String): Long

    fun getString(key: String): String

    /**
     * Whether values were ever fetched from the server.
     */
    fun isFetched(): Boolean
}
