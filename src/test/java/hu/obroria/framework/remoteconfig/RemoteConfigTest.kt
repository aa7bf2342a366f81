/*
 * Verifies the remote configuration service wired by RemoteConfigModule. At app start it fetches
 * and applies server values. While nothing has been fetched it serves the defaults only to callers
 * that accept them. An app whose CoreConfiguration names the "huawei" app store reads
 * AGConnectConfig instead of Firebase. Server values are set on the static serverValues maps
 * before startedService first touches the lazily created application. tearDown clears the
 * AGConnectConfig values, and each test sets the Firebase values itself.
 */
package hu.obroria.framework.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.huawei.agconnect.remoteconfig.AGConnectConfig
import hu.obroria.framework.core.BaseApp
import hu.obroria.framework.core.data.model.CoreConfiguration
import hu.obroria.framework.core.data.model.NetworkConfiguration
import hu.obroria.framework.core.util.appScope
import hu.obroria.framework.remoteconfig.data.service.RemoteConfigService
import hu.obroria.schoolguard.SoftwareAndroidKeyStore
import hu.obroria.schoolguard.data.model.SchoolGuardConfiguration
import hu.obroria.schoolguard.data.service.SchoolGuardProfileServiceImpl
import hu.obroria.schoolguard.inject.AppModule
import hu.obroria.schoolguard.resetApp
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import toothpick.ktp.KTP

/** An app configured for AppGallery. */
class HuaweiApp : BaseApp(
    CoreConfiguration("hu.obroria.schoolguard", "2.1.0+2022101102", SchoolGuardProfileServiceImpl::class, appStoreService = "huawei"),
    NetworkConfiguration(),
    RemoteConfigModule<SchoolGuardConfiguration> { SchoolGuardConfiguration.Builder().build(this) },
    AppModule
)

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RemoteConfigTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = SoftwareAndroidKeyStore.install()
    }

    @After fun tearDown() {
        resetApp()
        // A fresh map, so AGConnectConfig values from the Huawei test do not leak into the other
        // tests.
        AGConnectConfig.serverValues = mutableMapOf()
    }

    @Suppress("UNCHECKED_CAST")
    private fun startedService(): RemoteConfigService<SchoolGuardConfiguration> {
        // With LazyApplication, this call creates the application, and the start-up fetch reads
        // the server values already set.
        RuntimeEnvironment.getApplication()
        // The instance comes from the raw RemoteConfigService class, so the cast to the app's
        // configuration type is unchecked.
        return KTP.appScope().getInstance(RemoteConfigService::class.java) as RemoteConfigService<SchoolGuardConfiguration>
    }

    @Test
    fun theAppStartFetchesTheRemoteConfiguration() {
        FirebaseRemoteConfig.serverValues = mutableMapOf("latestBuild" to "2022101105", "buildUrl" to "http://127.0.0.1/a.apk")
        val service = startedService()
        // Server strings become typed fields: "2022101105" is read as the Int latestBuild.
        val fetched = SchoolGuardConfiguration(2022101105, "http://127.0.0.1/a.apk")
        assertEquals(fetched, service.activeConfig)
        service.getConfiguration(false).test().assertValue(fetched)
    }

    @Test
    fun withoutAFetchTheDefaultsServeOnlyWhenAllowed() {
        // Null server values leave nothing fetched, so only the defaults are active.
        FirebaseRemoteConfig.serverValues = null
        val service = startedService()
        val defaults = SchoolGuardConfiguration(0, "")
        assertEquals(defaults, service.activeConfig)
        // true accepts the defaults, while false below waits for a fetched configuration.
        service.getConfiguration(true).test().assertValue(defaults)
        val waiting = service.getConfiguration(false).test()
        waiting.assertNoValues()
        // Only latestBuild is set, so buildUrl keeps its empty default after the update.
        FirebaseRemoteConfig.serverValues = mutableMapOf("latestBuild" to "7")
        service.updateConfiguration().blockingAwait()
        // The subscriber that waited gets the configuration once updateConfiguration has fetched
        // it.
        waiting.assertValue(SchoolGuardConfiguration(7, ""))
        service.getConfiguration(false).test().assertValue(SchoolGuardConfiguration(7, ""))
    }

    @Test
    @Config(application = HuaweiApp::class)
    fun aHuaweiAppReadsAppGalleryConnect() {
        // Firebase holds a different build, so the expected 9 shows that the AGConnectConfig
        // values were used.
        FirebaseRemoteConfig.serverValues = mutableMapOf("latestBuild" to "1")
        AGConnectConfig.serverValues = mutableMapOf("latestBuild" to "9", "buildUrl" to "http://127.0.0.1/b.apk")
        // also on a device whose locale upper-cases "i" to a dotted capital
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            assertEquals(SchoolGuardConfiguration(9, "http://127.0.0.1/b.apk"), startedService().activeConfig)
        } finally {
            // Restored in finally, so the Turkish locale does not reach other tests even when the
            // assertion fails.
            Locale.setDefault(locale)
        }
    }
}
