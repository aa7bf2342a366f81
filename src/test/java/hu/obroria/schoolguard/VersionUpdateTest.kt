/*
 * Checks the update prompt MainActivity shows when the remote config's latestBuild is newer than
 * the app. Yes downloads buildUrl from a per-test MockWebServer into the cache, opens the file as
 * an APK and then finishes the activity. No, or a build that is not newer, leads on to Login.
 * Failed downloads show an error, or the fatal invalid-version dialog. Each test starts through
 * startWithBuild, acceptUpdate queues the single download response first, and tearDown shuts the
 * server and resets the app.
 */
package hu.obroria.schoolguard

import android.content.Intent
import android.os.Looper
import com.afollestad.materialdialogs.WhichButton
import hu.obroria.schoolguard.ui.main.MainActivity
import java.io.File
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VersionUpdateTest {
    companion object {
        /**
         * Installed once for the class, before any app start.
         */
        @JvmStatic @BeforeClass fun keyStore() = SoftwareAndroidKeyStore.install()
    }

    /**
     * A new server per test; server.url starts it, so buildUrl points at this test's port.
     */
    private val server = MockWebServer()

    @After fun tearDown() {
        server.shutdown()
        resetApp()
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * The default is one above 2022101102, which noQuestionWhenTheLatestBuildIsNotNewer expects to
     * raise no question, so the default prompts.
     */
    private fun startWithBuild(latestBuild: Long = 2022101103): MainActivity =
        startMain(mapOf("latestBuild" to "$latestBuild", "buildUrl" to server.url("/app/schoolguard.apk").toString()))

    /**
     * The response is queued before the app starts, so it is ready when the download begins after
     * Yes.
     */
    private fun acceptUpdate(response: MockResponse): MainActivity {
        server.enqueue(response)
        return startWithBuild().also { answer(string(R.string.dialog_update_message), WhichButton.POSITIVE) }
    }

    @Test
    fun yesDownloadsOpensTheApkAndClosesTheApp() {
        // 20 000 bytes that cycle through every byte value, so a truncated or reordered copy fails
        // the comparison.
        val apk = ByteArray(20_000) { it.toByte() }
        val main = acceptUpdate(MockResponse().setBody(Buffer().write(apk)))
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/vnd.android.package-archive", view.type)
        // The APK is offered through the app's content provider, which maps it from download/
        // inside the cache dir.
        assertEquals("content://hu.obroria.schoolguard.provider/cache/download/schoolguard.apk", "${view.data}")
        assertArrayEquals(apk, File(main.cacheDir, "download/schoolguard.apk").readBytes())
        assertEquals("/app/schoolguard.apk", server.takeRequest().path)
        // The activity does not finish right after the view intent, but does finish within 500 ms
        // of idled looper time.
        assertFalse(main.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(main.isFinishing)
    }

    @Test
    fun noGoesOnToTheProfileLoad() {
        val main = startWithBuild()
        answer(string(R.string.dialog_update_message), WhichButton.NEGATIVE)
        assertLoginSent(main)
        // No download was requested after No.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun noQuestionWhenTheLatestBuildIsNotNewer() {
        assertLoginSent(startWithBuild(2022101102))
        // No dialog was ever created, not merely one that has closed.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun failedDownloadShowsTheErrorAndOpensNoApk() {
        val main = acceptUpdate(MockResponse().setResponseCode(404))
        // A failed download's dialog includes the status, for example HTTP 404.
        waitFor { dialogTexts().any { "HTTP 404" in it } }
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(main.isFinishing)
    }

    @Test
    fun fatalErrorShowsTheInvalidVersionDialogWhoseButtonClosesTheApp() {
        // 426 is handled differently from 404: it shows the invalid-version dialog, whose OK
        // finishes the activity.
        val main = acceptUpdate(MockResponse().setResponseCode(426))
        answer(string(R.string.dialog_error_invalid_version), WhichButton.POSITIVE)
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(main.isFinishing)
    }
}
