/*
 * Tests framework and app services together under Robolectric, built from the real Toothpick app
 * scope and a local MockWebServer. The cases cover the password login, the institute cache, the
 * HTTP client setup, tampering checks, network availability, logging and analytics, the profile id
 * stream, dialog response mapping, app lifecycle state and the list adapter. Tests override single
 * bindings with test modules, for example base URLs, the connectivity stream or navigation, and
 * point network calls at the mock server. The mock server and the app are reset after each test.
 */
package hu.obroria.framework

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import androidx.databinding.ViewDataBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import hu.obroria.framework.authentication.AuthenticationFlow
import hu.obroria.framework.authentication.AuthenticationModule
import hu.obroria.framework.authentication.LoggedIn
import hu.obroria.framework.authentication.LoggedOut
import hu.obroria.framework.authentication.LoggingIn
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.local.CredentialDao
import hu.obroria.framework.authentication.data.model.Credential
import hu.obroria.framework.authentication.data.model.GlobalApiConfiguration
import hu.obroria.framework.authentication.data.model.IdpConfiguration
import hu.obroria.framework.authentication.data.service.AuthenticationService
import hu.obroria.framework.authentication.data.service.InstituteService
import hu.obroria.framework.authentication.ui.event.Login
import hu.obroria.framework.core.data.remote.BaseInterceptor
import hu.obroria.framework.core.data.remote.replaceBaseUrl
import hu.obroria.framework.core.data.service.network.NetworkService
import hu.obroria.framework.core.data.service.rootedDeviceDetected.DetectRootedDevice
import hu.obroria.framework.core.data.service.security.TamperingProtection
import hu.obroria.framework.core.data.service.security.TamperingProtectionImpl
import hu.obroria.framework.core.injection.CoreModule
import hu.obroria.framework.core.injection.HttpLoggingInterceptorProvider
import hu.obroria.framework.core.injection.toSharedInstanceProvider
import hu.obroria.framework.core.ui.ItemModel
import hu.obroria.framework.core.ui.bindings.adapters.RecyclerViewAdapter
import hu.obroria.framework.core.ui.bindings.adapters.SimpleDiffCallback
import hu.obroria.framework.core.ui.databinding.ItemViewModel
import hu.obroria.framework.core.ui.event.NavigateTo
import hu.obroria.framework.core.util.APP_SCOPE
import hu.obroria.framework.core.util.ApplicationLifecycleState
import hu.obroria.framework.core.util.appScope
import hu.obroria.framework.core.util.data.DialogResponse
import hu.obroria.framework.core.util.data.mapResponse
import hu.obroria.framework.core.util.data.mapResponseCompletable
import hu.obroria.framework.core.util.data.mapResponseMaybe
import hu.obroria.framework.core.util.exception.DialogResponseNotHandled
import hu.obroria.framework.core.util.exception.InterceptCancellationException
import hu.obroria.schoolguard.SoftwareAndroidKeyStore
import hu.obroria.schoolguard.SupportedRole
import hu.obroria.schoolguard.auth.jwt
import hu.obroria.schoolguard.auth.user
import hu.obroria.schoolguard.data.local.SchoolGuardProfileDao
import hu.obroria.schoolguard.data.model.SchoolGuardProfile
import hu.obroria.schoolguard.data.service.SchoolGuardProfileService
import hu.obroria.schoolguard.data.service.SchoolGuardProfileServiceImpl
import hu.obroria.schoolguard.resetApp
import hu.obroria.schoolguard.waitFor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.net.InetAddress
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBuild
import org.threeten.bp.LocalDateTime
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.http.GET
import timber.log.Timber
import toothpick.Toothpick
import toothpick.ktp.KTP
import toothpick.ktp.binding.bind
import toothpick.ktp.binding.module

/**
 * A list item with an id, used by the diff callback and adapter checks. Two rows with the same id
 * are the same item even when their text differs.
 */
data class Row(override val id: String, val text: String) : ItemModel

/**
 * Target of the JSON date conversion. The test expects an offset timestamp to be read into this
 * local date-time.
 */
data class Stamp(val at: LocalDateTime)

/**
 * A Retrofit API with one plain-text endpoint and one JSON endpoint, checking the string and JSON
 * converters of the injected Retrofit builder.
 */
interface PlumbingApi {
    @GET("text") fun text(): Single<String>
    @GET("stamp") fun stamp(): Single<Stamp>
}

/** Sends every call to [target], drops a failing modifier, cancels on X-Cancel, marks responses. */
class Rewriter(target: String) : BaseInterceptor() {
    /**
     * The modifiers run in the order they are added. The second always throws, yet the calls in
     * the test still reach the server.
     */
    init {
        addRequestModifier { b, r -> b.url(r.url.replaceBaseUrl(target)) }
        addRequestModifier { _, _ -> error("ignored") }
        // Throwing this exception ends the call before it is sent. The test expects it to reach
        // the caller unchanged.
        addRequestModifier { _, r -> if (r.header("X-Cancel") != null) throw InterceptCancellationException() }
        addResponseModifier { b, _ -> b.header("X-Seen", "yes") }
    }
}

/**
 * Every test starts from a fresh mock server, and afterwards resetApp is called.
 */
@RunWith(RobolectricTestRunner::class)
class FrameworkServicesTest {
    companion object {
        /**
         * Installs the software key store once, before any test of the class runs.
         */
        @JvmStatic @BeforeClass fun keyStore() = SoftwareAndroidKeyStore.install()
    }

    /**
     * Binds to loopback on port 0, so the system picks a free port.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val host = server.url("/").toString().dropLast(1)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Resolves an instance from the app scope, as the app itself would.
     */
    private inline fun <reified T : Any> get(): T = KTP.appScope().getInstance(T::class.java)
    /**
     * For n = 2 this gives the profile id "INST2:U2", the user "u2" and the institute code
     * "INST2".
     */
    private fun profile(n: Int) = SchoolGuardProfile("INST$n:U$n", "u$n", "Name $n", SupportedRole.SchoolGuard, "INST$n", "Tanar", "u$n")

    /**
     * Shuts down the mock server, then calls resetApp, before the next test.
     */
    @After fun tearDown() {
        server.shutdown()
        resetApp()
    }

    /**
     * Logs in twice, first without and then with keeping the password, then checks the stored
     * data, the emitted states and the navigation of the Login event.
     */
    @Test
    fun passwordLoginStoresCredentialTokenAndProfileAndLoginNavigates() {
        val now = System.currentTimeMillis() / 1000
        // Queues one token response per login, with refresh tokens "r0" and "r1", so the first
        // login stores "r0".
        repeat(2) {
            server.enqueue(MockResponse().setBody(JSONObject(mapOf(
                "access_token" to jwt(mapOf("iat" to now, "exp" to now + 3600) + user("u1", "Kiss Anna")),
                "token_type" to "Bearer", "expires_in" to 3600, "refresh_token" to "r$it")).toString()))
        }
        val navigated = mutableListOf<NavigateTo>()
        // the IdP API's provider is an app-scope singleton: its base URL is read there
        KTP.appScope.installTestModules(module { bind<String>().withName(AuthenticationModule.Keys.idpApiBaseUrl).toInstance("$host/") })
        // A child scope of the app scope gets the authentication module and the test's navigation
        // executor.
        val scope = Toothpick.openScopes(APP_SCOPE, "password")
        scope.installTestModules(module {
            bind<NavigateTo.Executor>().toInstance(object : NavigateTo.Executor {
                override fun execute(context: Context, command: NavigateTo) { navigated += command }
            })
        })
        // The username and password flow, with the profile service provided as a shared
        // SchoolGuardProfileServiceImpl.
        scope.installModules(AuthenticationModule(IdpConfiguration("cid", host), GlobalApiConfiguration(host),
            AuthenticationFlow.UserNamePassword) { toSharedInstanceProvider(SchoolGuardProfileServiceImpl::class) })
        val service = scope.getInstance(AuthenticationService::class.java)
        val states = service.state.test()

        // Passing false stores the credential with an empty password, as the assert below shows.
        service.login(Credential("u1", "secret", "INST1"), false)
        waitFor { states.values().any { it is LoggedIn } }
        // LoggedOut states are filtered out, so one login gives exactly LoggingIn followed by
        // LoggedIn.
        assertEquals(listOf(LoggingIn::class, LoggedIn::class), states.values().filter { it !is LoggedOut }.map { it::class })
        // The profile id joins the institute code and the user name: "INST1" and "u1" give
        // "INST1:u1".
        assertEquals("INST1:u1", (states.values().last() as LoggedIn).profile.profileId)
        // The login is one form-encoded POST to /connect/token carrying the user's fields and the
        // client settings.
        val form = server.takeRequest().also { assertEquals("/connect/token", it.path) }.body.readUtf8()
        listOf("username=u1", "password=secret", "institute_code=INST1", "client_id=cid", "grant_type=password")
            .forEach { assertTrue(form, it in form) }
        assertEquals(Credential("u1", "", "INST1"), get<CredentialDao>().get().blockingGet())
        assertEquals("r0", get<AuthenticationTokenDao>().get().blockingGet().refreshToken)
        assertEquals("Kiss Anna", get<SchoolGuardProfileService>().getProfile().blockingGet().fullName)

        // The second login passes true, and then the password is kept.
        service.login(Credential("u1", "secret", "INST1"), true)
        waitFor { states.values().count { it is LoggedIn } == 2 }
        assertEquals("secret", get<CredentialDao>().get().blockingGet().password)

        // The Login event leads to a single navigation with a default NavigateTo.
        scope.getInstance(Login.Executor::class.java).execute(app, Login)
        assertEquals(listOf(NavigateTo()), navigated)
    }

    /**
     * Checks that institutes come from the server once while online, and from the cache
     * afterwards, including offline.
     */
    @Test
    fun institutesAreCachedOnlineAndOnlyReadFromTheCacheOffline() {
        // Starts offline, so the first call cannot reach the server.
        val online = BehaviorSubject.createDefault(false)
        KTP.appScope.installTestModules(module {
            bind<String>().withName(AuthenticationModule.Keys.globalmobileApiBaseUrl).toInstance("$host/")
            bind<Observable<Boolean>>().withName(CoreModule.Keys.CONNECTIVITY).toInstance(online)
        })
        // The response forbids caching in its headers. The later asserts still expect a single
        // request, so the list is cached regardless of these headers.
        server.enqueue(MockResponse().setHeader("Cache-Control", "no-store").setHeader("Pragma", "no-cache").setBody(
            """[{"id":"1","azonosito":"INST1","nev":"Iskola","kretaLink":"https://x","telepules":"Pecs","kornyezetId":2,"kornyezetNev":"P"},
              {"id":"2","azonosito":"INST2","nev":"Iskola 2","kretaLink":"https://y","kornyezetId":2,"kornyezetNev":"P"}]"""))
        val institutes = get<InstituteService>()
        // an institute listed without a city gets an empty one
        val listed = listOf("INST1" to "Pecs", "INST2" to "")
        fun fetched() = institutes.getInstitutes().blockingGet().map { it.instituteCode to it.city }
        // Offline with an empty cache, the call fails with HTTP 504 and no request reaches the
        // server.
        val miss = institutes.getInstitutes().test().apply { awaitTerminalEvent(10, TimeUnit.SECONDS) }
        assertEquals(504, (miss.errors().single() as HttpException).code())
        assertEquals(0, server.requestCount)

        // Online, the first fetch hits the server and the second comes from the cache. Offline,
        // the third also comes from the cache, so the server counts one request.
        online.onNext(true)
        assertEquals(listed, fetched())
        assertEquals(listed, fetched())
        online.onNext(false)
        assertEquals(listed, fetched())
        assertEquals(1, server.requestCount)
        assertEquals("/api/v1/institutes", server.takeRequest().path)
    }

    /**
     * Checks the injected OkHttp and Retrofit builders: timeouts, logging level, User-Agent, the
     * converters, and the Rewriter's request and response modifiers.
     */
    @Test
    fun httpClientsCarryModifiersUserAgentTimeoutsLoggingAndConverters() {
        // The Rewriter sends every call to the mock server while keeping its path, so the api.test
        // URLs below resolve.
        val client = get<OkHttpClient.Builder>().addInterceptor(Rewriter(host)).build()
        // Connect, read and write timeouts are each 120 seconds.
        assertEquals(120_000, client.connectTimeoutMillis)
        assertEquals(120_000, client.readTimeoutMillis)
        assertEquals(120_000, client.writeTimeoutMillis)
        // The injected client logs nothing. A logging provider created with true would log full
        // bodies.
        assertEquals(HttpLoggingInterceptor.Level.NONE, client.interceptors.filterIsInstance<HttpLoggingInterceptor>().single().level)
        assertEquals(HttpLoggingInterceptor.Level.BODY, HttpLoggingInterceptorProvider(true).get().level)

        // The three bodies are taken in order by the text call, the stamp call and the plain call.
        server.enqueue(MockResponse().setBody("plain"))
        server.enqueue(MockResponse().setBody("""{"at":"2022-10-11T08:30:00+02:00"}"""))
        server.enqueue(MockResponse().setBody("x"))
        val api = get<Retrofit.Builder>().baseUrl("http://api.test/v1/").client(client).build().create(PlumbingApi::class.java)
        assertEquals("plain", api.text().blockingGet())
        // "08:30+02:00" is read as the local time 08:30. The offset is dropped, not converted.
        assertEquals(LocalDateTime.of(2022, 10, 11, 8, 30), api.stamp().blockingGet().at)
        // The response modifier adds the X-Seen header to every response.
        client.newCall(Request.Builder().url("http://api.test/x?q=1").build()).execute().use { assertEquals("yes", it.header("X-Seen")) }
        server.takeRequest().let {
            assertEquals("/v1/text", it.path)
            assertTrue(it.getHeader("User-Agent")!!.startsWith("hu.obroria.schoolguard/2.1.0+2022101102/"))
        }
        assertEquals("/v1/stamp", server.takeRequest().path)
        assertEquals("/x?q=1", server.takeRequest().path)
        // The cancelled call never reaches the server, so the request count stays at 3.
        val cancelled = runCatching { client.newCall(Request.Builder().url("http://api.test/y").header("X-Cancel", "1").build()).execute() }
        assertTrue(cancelled.exceptionOrNull() is InterceptCancellationException)
        assertEquals(3, server.requestCount)
        assertEquals("http://api.test/v2/a/b?q=1#f", "http://h.test/a/b?q=1#f".toHttpUrl().replaceBaseUrl("http://%s/v%d", "api.test", 2).toString())
        // A base given with a trailing slash gives the same joined result as the formatted one
        // above.
        assertEquals("http://api.test/v2/a/b", "http://h.test/a/b".toHttpUrl().replaceBaseUrl("http://api.test/v2/").toString())
    }

    /**
     * Sets up a device that looks genuine and a single known signer, then changes one sign at a
     * time.
     */
    @Test
    fun tamperingIsDetectedOnlyInProdWithoutDebugForEachSuspiciousSign() {
        // Build values of a physical phone, so the emulator checks find nothing.
        ShadowBuild.setManufacturer("samsung"); ShadowBuild.setModel("SM-A525F"); ShadowBuild.setHardware("qcom")
        ShadowBuild.setFingerprint("samsung/a52/a52:14/X/1:user/release-keys"); ShadowBuild.setProduct("a52")
        ShadowBuild.setBoard("lito"); ShadowBuild.setBrand("samsung"); ShadowBuild.setDevice("a52"); ShadowBuild.setRadioVersion("A525F")
        val telephony = app.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM)
        // Clears the debuggable flag, so only the guard's own debug argument decides.
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        val signer = byteArrayOf(1, 2, 3)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            signatures = arrayOf(Signature(signer))
            signingInfo = Shadow.newInstanceOf(SigningInfo::class.java).also { shadowOf(it).setSignatures(signatures) }
        }
        // The signer's SHA-1 as uppercase hex is passed to the guard as its trusted fingerprint.
        val sha1 = MessageDigest.getInstance("SHA-1").digest(signer).joinToString("") { "%02X".format(it) }

        // the app configures no signing fingerprint, so in prod no signer matches
        assertTrue(get<TamperingProtection>().isTamperingDetected())
        // Builds the guard with an explicit debug flag, flavor, rooted state and fingerprint list,
        // so each sign can be changed on its own.
        fun guard(debug: Boolean? = null, flavor: String = "prod", rooted: Boolean = false) = TamperingProtectionImpl(
            app, object : DetectRootedDevice { override val rooted = rooted }, telephony, app.packageManager,
            app.contentResolver, debug, flavor, listOf(sha1)
        )
        // With the Build values above, none of the emulator or debug signs is present.
        guard().run { assertFalse(isRunningInEmulator || isDebuggable || isDebuggerAttached || checkEmulatorFiles()) }
        // signed by the configured signer: nothing is detected
        assertFalse(guard().isTamperingDetected())
        // Changing only the hardware name makes the prod guard report tampering.
        ShadowBuild.setHardware("ranchu")
        assertTrue(guard().isTamperingDetected())
        // With debug set, or in the dev flavor, the same device is not reported.
        assertFalse(guard(debug = true).isTamperingDetected())
        assertFalse(guard(flavor = "dev").isTamperingDetected())
    }

    /**
     * Checks that availability needs an active network that has internet and is not restricted.
     */
    @Test
    fun networkServiceFollowsTheActiveNetworksUnrestrictedInternet() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        // Sets the active network's capabilities: internet is always added, and only the
        // restriction flag changes.
        fun caps(restricted: Boolean) = shadowOf(cm).setNetworkCapabilities(network, NetworkCapabilities.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).apply {
                if (restricted) removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                else addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            }.build())
        caps(restricted = false)
        val service = get<NetworkService>()
        val seen = service.networkAvailabilityObservable.test()
        // Once restricted, the network counts as unavailable.
        caps(restricted = true)
        assertFalse(service.networkAvailable)
        // Callbacks are fired by hand because changing shadow capabilities alone does not notify
        // the service.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network); it.onCapabilitiesChanged(network, cm.getNetworkCapabilities(network)!!) }
        caps(restricted = false)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        // The stream emits true, false, true: one value per change in availability.
        assertEquals(listOf(true, false, true), seen.values())
        // a later subscriber gets the current state only
        assertEquals(listOf(true), service.networkAvailabilityObservable.test().values())
    }

    /**
     * Checks that log lines and the stored profile reach Crashlytics and Analytics.
     */
    @Test
    fun appStoreServicesGetReleaseLogsAndTheStoredProfile() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        val analytics = FirebaseAnalytics.getInstance(app)
        val failure = IllegalStateException("x")
        // A debug line stays out of the Crashlytics log. Info and error lines go in, and the
        // error's exception is also recorded.
        Timber.d("quiet")
        Timber.i("started")
        Timber.e(failure, "failed")
        assertTrue(crashlytics.logs.any { it.endsWith("started") })
        assertTrue(crashlytics.logs.none { "quiet" in it })
        assertTrue(crashlytics.logs.any { "failed" in it } && failure in crashlytics.exceptions)

        // Saving each profile updates the user id and the institute code in both services, and
        // sets the environment key to "N/A".
        for (n in 1..2) {
            get<SchoolGuardProfileDao>().save(profile(n)).blockingAwait()
            waitFor { analytics.userId == "INST$n:U$n" }
            assertEquals("INST$n:U$n", crashlytics.userId)
            assertEquals("INST$n", analytics.userProperties["instituteCode"])
            assertEquals("INST$n", crashlytics.customKeys["instituteCode"])
            assertEquals("N/A", crashlytics.customKeys["environment"])
        }
    }

    /**
     * Checks that the active profile id is emitted in lower case and only when it changes.
     */
    @Test
    fun profileServiceFollowsTheStoredProfileIdOnceEachInLowerCase() {
        val ids = get<SchoolGuardProfileService>().observeActiveProfileId().test()
        val dao = get<SchoolGuardProfileDao>()
        // Profile 1 gives "inst1:u1". Saving it again emits nothing, and only profile 2 adds a
        // second value.
        dao.save(profile(1)).blockingAwait()
        waitFor { ids.valueCount() == 1 }
        dao.save(profile(1)).blockingAwait()
        dao.save(profile(2)).blockingAwait()
        waitFor { ids.valueCount() == 2 }
        assertEquals(listOf("inst1:u1", "inst2:u2"), ids.values())
    }

    /**
     * Checks that each dialog response reaches its own handler, falls back to onOthers, or ends in
     * the variant's outcome for an unhandled response.
     */
    @Test
    fun dialogResponsesReachTheirHandlerOrTheFallback() {
        fun <T> Single<T>.value() = blockingGet()
        val one = { Single.just(1) }
        // CANCELED goes to onCanceled, giving 2. NOT_DISPLAYED has no handler of its own, so
        // onOthers gives 3.
        assertEquals(2, Single.just(DialogResponse.CANCELED).mapResponse(onPositive = one, onCanceled = { Single.just(2) }).value())
        assertEquals(3, Single.just(DialogResponse.NOT_DISPLAYED).mapResponse(onPositive = one, onOthers = { Single.just(3) }).value())
        // Without a matching handler, the Single and Completable variants fail with
        // DialogResponseNotHandled.
        Single.just(DialogResponse.NEGATIVE).mapResponse(onPositive = one).test().assertError(DialogResponseNotHandled::class.java)
        Single.just(DialogResponse.DISMISSED).mapResponseCompletable(onPositive = { Completable.complete() })
            .test().assertError(DialogResponseNotHandled::class.java)
        Single.just(DialogResponse.NEUTRAL).mapResponseCompletable(onNeutral = { Completable.complete() }).test().assertComplete()
        // The Maybe variant completes empty for an unhandled response instead of failing.
        Single.just(DialogResponse.NEGATIVE).mapResponseMaybe(onPositive = { Maybe.just(1) }).test().assertResult()
        Single.just(DialogResponse.POSITIVE).mapResponseMaybe(onPositive = { Maybe.just(1) }).test().assertResult(1)
    }

    /**
     * Checks the foreground state against an activity's lifecycle, and the list adapter's diffing
     * and item count.
     */
    @Test
    fun lifecycleStateAndListAdapterFollowTheirSources() {
        val state = get<ApplicationLifecycleState>()
        // A set-up activity puts the app in the foreground. Pausing and stopping it puts the app
        // in the background.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(state.isInForeground)
        screen.pause().stop()
        assertFalse(state.isInForeground)

        // Items match by id, while contents compare every field.
        val diff = SimpleDiffCallback<Row>()
        assertTrue(diff.areItemsTheSame(Row("1", "a"), Row("1", "b")))
        assertFalse(diff.areContentsTheSame(Row("1", "a"), Row("1", "b")))
        val adapter = RecyclerViewAdapter<ViewDataBinding, ItemViewModel<Row>, Row>(ViewDataBinding::class)
        adapter.onChanged(listOf(Row("1", "a"), Row("2", "b")))
        assertEquals(2, adapter.itemCount)
        // A null list empties the adapter instead of failing.
        adapter.onChanged(null)
        assertEquals(0, adapter.itemCount)
    }
}
