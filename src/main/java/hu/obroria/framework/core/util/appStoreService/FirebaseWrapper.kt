/*
 * Adapts the framework's analytics, crash reporting and performance interfaces to Firebase. There
 * is one class per interface, each wrapping an SDK instance given to its constructor, and most
 * methods pass their arguments straight to the matching Firebase call.
 */
package hu.obroria.framework.core.util.appStoreService

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance

/**
 * The app store services over Firebase.
 */
object FirebaseWrapper {

    class Analytics(private val analytics: FirebaseAnalytics) :
        hu.obroria.framework.core.util.appStoreService.Analytics {
        /**
         * AppStoreServiceContainerImpl passes null here for an empty profile id.
         */
        override fun setUserId(id: String?) = analytics.setUserId(id)

        override fun setUserProperty(name: String, value: String?) = analytics.setUserProperty(name, value)
    }

    class Crashlytics(private val crashlytics: FirebaseCrashlytics) :
        hu.obroria.framework.core.util.appStoreService.Crashlytics {
        override fun log(message: String) = crashlytics.log(message)

        override fun recordException(throwable: Throwable) = crashlytics.recordException(throwable)

        override fun setUserId(id: String) = crashlytics.setUserId(id)

        override fun setCustomKey(key: String, value: String) = crashlytics.setCustomKey(key, value)
    }

    class Performance(private val performance: FirebasePerformance) :
        hu.obroria.framework.core.util.appStoreService.Performance {
        override fun setEnabled(enabled: Boolean) {
            // Unlike the AppGallery variant, this sets the Firebase collection property instead of
            // calling a method.
            performance.isPerformanceCollectionEnabled = enabled
        }
    }
}
