/*
 * Binds the Analytics, Crashlytics and Performance interfaces to FirebaseWrapper objects that wrap
 * the Firebase SDK singletons. Crashlytics and Performance are built by lambdas and Analytics by
 * AnalyticsProvider, which needs the Application from the scope. Each binding is marked as a
 * singleton, so one wrapper per interface is shared across the scope.
 */
package hu.obroria.framework.core.injection

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import hu.obroria.framework.core.util.appStoreService.Analytics
import hu.obroria.framework.core.util.appStoreService.Crashlytics
import hu.obroria.framework.core.util.appStoreService.FirebaseWrapper
import hu.obroria.framework.core.util.appStoreService.Performance
import javax.inject.Provider
import javax.inject.Singleton
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope
import toothpick.config.Module
import toothpick.ktp.binding.bind

/**
 * DI module for Firebase
 */
object FirebaseModule : Module() {

    init {
        // The provider class is bound as a singleton, and it is also annotated to keep the
        // Analytics instance it returns.
        bind<Analytics>().toProvider(AnalyticsProvider::class).singleton()
        // The Firebase instance is fetched only when the lambda runs, and providesSingleton makes
        // the scope reuse the first wrapper.
        bind<Crashlytics>().toProviderInstance { FirebaseWrapper.Crashlytics(FirebaseCrashlytics.getInstance()) }.providesSingleton()
        bind<Performance>().toProviderInstance { FirebaseWrapper.Performance(FirebasePerformance.getInstance()) }.providesSingleton()
    }

    /**
     * Provider of [FirebaseAnalytics] wrapper
     *
     * @property application Application for Firebase
     */
    @Singleton
    @InjectConstructor
    @ProvidesSingletonInScope
    class AnalyticsProvider(
        private val application: Application
    ) : Provider<Analytics> {
        /**
         * FirebaseAnalytics needs a Context, so the Application is injected rather than read from
         * a global.
         */
        override fun get(): Analytics {
            return FirebaseWrapper.Analytics(FirebaseAnalytics.getInstance(application))
        }
    }
}
