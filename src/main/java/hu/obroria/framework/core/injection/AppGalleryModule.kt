/*
 * Binds the Analytics, Crashlytics and Performance interfaces to AppGalleryWrapper implementations
 * that wrap the Huawei AppGallery Connect and HMS SDK instances. Analytics is built by a provider
 * class because it needs the injected Application. The other two use inline lambdas over
 * parameterless getInstance calls.
 */
package hu.obroria.framework.core.injection

import android.app.Application

import com.huawei.agconnect.apms.APMS
import com.huawei.agconnect.crash.AGConnectCrash
import com.huawei.hms.analytics.HiAnalytics

import hu.obroria.framework.core.util.appStoreService.Analytics
import hu.obroria.framework.core.util.appStoreService.AppGalleryWrapper
import hu.obroria.framework.core.util.appStoreService.Crashlytics
import hu.obroria.framework.core.util.appStoreService.Performance

import javax.inject.Provider
import javax.inject.Singleton

import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope
import toothpick.config.Module
import toothpick.ktp.binding.bind

object AppGalleryModule : Module() {

    init {
        bind<Analytics>()
            .toProvider(AnalyticsProvider::class)
            .singleton()

        // The lambda runs only when Crashlytics is first requested, and providesSingleton keeps
        // that one result for later lookups.
        bind<Crashlytics>()
            .toProviderInstance { AppGalleryWrapper.Crashlytics(AGConnectCrash.getInstance()) }
            .providesSingleton()

        bind<Performance>()
            .toProviderInstance { AppGalleryWrapper.Performance(APMS.getInstance()) }
            .providesSingleton()
    }

    @Singleton
    @InjectConstructor
    @ProvidesSingletonInScope
    class AnalyticsProvider(private val application: Application) : Provider<Analytics> {
        /**
         * HiAnalytics needs the Application context, which Toothpick injects into this provider
         * through its constructor.
         */
        override fun get(): AppGalleryWrapper.Analytics =
            AppGalleryWrapper.Analytics(HiAnalytics.getInstance(application))
    }
}
