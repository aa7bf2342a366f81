/*
 * Adapts the framework's analytics, crash reporting and performance interfaces to Huawei
 * AppGallery Connect and HMS. There is one class per interface, and each wraps an SDK instance
 * passed to its constructor, the same set FirebaseWrapper offers.
 */
package hu.obroria.framework.core.util.appStoreService

import android.util.Log
import com.huawei.agconnect.apms.APMS
import com.huawei.agconnect.crash.AGConnectCrash
import com.huawei.hms.analytics.HiAnalyticsInstance

/**
 * The app store services over Huawei AppGallery Connect and HMS.
 */
object AppGalleryWrapper {

    class Analytics(private val analytics: HiAnalyticsInstance) :
        hu.obroria.framework.core.util.appStoreService.Analytics {
        override fun setUserId(id: String?) = analytics.setUserId(id)

        /**
         * The HMS counterpart of a user property is a user profile entry.
         */
        override fun setUserProperty(name: String, value: String?) = analytics.setUserProfile(name, value)
    }

    class Crashlytics(private val crash: AGConnectCrash) :
        hu.obroria.framework.core.util.appStoreService.Crashlytics {
        /**
         * Messages are logged at INFO level.
         */
        override fun log(message: String) = crash.log(Log.INFO, message)

        override fun recordException(throwable: Throwable) = crash.recordException(throwable)

        override fun setUserId(id: String) = crash.setUserId(id)

        override fun setCustomKey(key: String, value: String) = crash.setCustomKey(key, value)
    }

    class Performance(private val apms: APMS) :
        hu.obroria.framework.core.util.appStoreService.Performance {
        override fun setEnabled(enabled: Boolean) = apms.enableCollection(enabled)
    }
}
