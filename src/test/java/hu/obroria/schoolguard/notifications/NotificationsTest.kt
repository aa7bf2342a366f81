/*
 * Robolectric tests that drive the notifications feature from stored data to what the user sees.
 * Each test saves a profile and a token through the DAOs, writes alert documents into the
 * Firestore collection named after the profile id, and then checks the Compose screen,
 * AlertMessageService and NotificationsService. Every asynchronous result is awaited through
 * waitFor, which runs queued main-looper work between checks. Times rest on a UTC default zone set
 * once per class, so today's start and the formatted times agree. resetApp runs after each test.
 */
package hu.obroria.schoolguard.notifications

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.authentication.data.model.JWToken
import hu.obroria.framework.core.ui.event.ControlService
import hu.obroria.framework.core.util.appScope
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.SoftwareAndroidKeyStore
import hu.obroria.schoolguard.SupportedRole
import hu.obroria.schoolguard.resetApp
import hu.obroria.schoolguard.data.local.LastSeenAlertMessageDao
import hu.obroria.schoolguard.data.local.SchoolGuardProfileDao
import hu.obroria.schoolguard.data.model.AlertMessage
import hu.obroria.schoolguard.data.model.SchoolGuardProfile
import hu.obroria.schoolguard.data.service.AlertMessageService
import hu.obroria.schoolguard.ui.main.MainActivity
import hu.obroria.schoolguard.ui.notifications.NotificationsComposeFragment
import hu.obroria.schoolguard.ui.notifications.NotificationsService
import java.time.Duration
import java.util.TimeZone
import org.junit.After
import org.junit.AfterClass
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
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import toothpick.ktp.KTP

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    companion object {
        /**
         * Captured when the class loads, before keyStore replaces the default, so that zone() can
         * put the original back.
         */
        private val zone = TimeZone.getDefault()
        /**
         * Runs once before any test. With UTC as the default, time() and ZoneId.systemDefault()
         * format in the same zone that today is computed in.
         */
        @JvmStatic @BeforeClass fun keyStore() {
            SoftwareAndroidKeyStore.install()
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        }
        @JvmStatic @AfterClass fun zone() = TimeZone.setDefault(zone)
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val pid = "INST1:guard1"
    /**
     * Midnight UTC of the current date. For example, at 09:30 UTC, today is 00:00, old is 23:00 on
     * the previous day, and now is after today.
     */
    private val today = LocalDate.now().atStartOfDay(ZoneId.of("UTC")).toInstant()
    private val old = today.minusSeconds(3600)
    private val now = Instant.now()

    @After fun reset() = resetApp()

    /**
     * Polls for up to 10 s of wall-clock time. Each round advances the main looper by 20 ms and
     * returns the first non-null value of get. After the deadline, check throws
     * IllegalStateException with "timed out: what". The short sleep lets work on other threads
     * progress.
     */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            get()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            Thread.sleep(10)
        }
    }

    /**
     * blockingAwait makes sure both the profile, whose id equals pid, and a bearer token valid for
     * one hour are stored before any activity starts.
     */
    private fun loggedIn() {
        KTP.appScope.getInstance(SchoolGuardProfileDao::class.java).save(
            SchoolGuardProfile(pid, "guard1", "Guard Gabor", SupportedRole.SchoolGuard, "INST1", "Tanar", "guard1")
        ).blockingAwait()
        val jwt = JWToken("h.p.s", Instant.now().plusSeconds(3600), Instant.now())
        KTP.appScope.getInstance(AuthenticationTokenDao::class.java)
            .save(AuthenticationToken("Bearer", jwt, "refresh")).blockingAwait()
    }

    /**
     * Merges the fields into the document id.toString() of collection pid. An Instant's string is
     * its ISO-8601 form, while "not-an-instant" gives an id that is not a time. The returned Task
     * is not awaited, so readers must poll.
     */
    private fun write(id: Any, name: String, text: String) =
        FirebaseFirestore.getInstance().collection(pid).document(id.toString()).set(
            mapOf("teacherUid" to "uid-$name", "teacherName" to name, "teacherPhone" to phone(name), "message" to text),
            SetOptions.merge()
        )

    /**
     * Derives a repeatable number from the name, so that tests can compute the expected text.
     */
    private fun phone(name: String) = "+36 ${name.hashCode()}"

    private fun time(at: Instant) = DateTimeFormatter.ofPattern("yyyy.MM.dd. HH:mm").withZone(ZoneId.systemDefault()).format(at)

    /**
     * Depth-first: a node's own texts come before its children's. The indexOf ordering check
     * relies on this tree order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun screenTexts(fragment: NotificationsComposeFragment): List<String> {
        // Returns empty while the view is not created yet, so waitFor keeps polling.
        val view = fragment.view as? ComposeView ?: return emptyList()
        val root = view.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        root.measureAndLayoutForTest() // Robolectric draws no frames: lazy items are composed in layout
        return texts(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Launches MainActivity and waits until the nav host's primary fragment is the notifications
     * screen. It then checks that the screen received pid as its profileId argument.
     */
    private fun openScreen(): NotificationsComposeFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcvMainContent) as NavHostFragment
        val fragment = waitFor("notifications screen") {
            host.childFragmentManager.primaryNavigationFragment as? NotificationsComposeFragment
        }
        assertEquals(pid, fragment.requireArguments().getString("profileId"))
        return fragment
    }

    /**
     * Every notification currently posted, as recorded by the shadow NotificationManager.
     */
    private fun notifications() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * The service's status notification has no title. The tests use this to tell it apart from
     * alert notifications.
     */
    private val Notification.title get() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    @Test
    fun screenListsMessagesFromTheStartAndMarksThemSeen() {
        loggedIn()
        write(old, "Kiss Anna", "Early message")
        write(now, "Nagy Bela", "Today's message")
        write("not-an-instant", "Bad Doc", "skipped")
        val fragment = openScreen()
        // The undecodable document is written before the screen opens, so by the time both valid
        // names appear it has already been read.
        waitFor("listed") { screenTexts(fragment).takeIf { "Nagy Bela" in it && "Kiss Anna" in it } }
        val shown = screenTexts(fragment)
        listOf("Kiss Anna", phone("Kiss Anna"), "Early message", time(old), "Nagy Bela", phone("Nagy Bela"), "Today's message", time(now))
            .forEach { assertTrue("$it in $shown", it in shown) }
        assertFalse("Bad Doc" in shown)
        // Newest first: the message at now is listed above the one at old.
        assertTrue(shown.indexOf("Nagy Bela") < shown.indexOf("Kiss Anna"))

        val lastSeen = KTP.appScope.getInstance(LastSeenAlertMessageDao::class.java)
        // Opening the screen stores the newest message as last seen. Its createdAt equals the
        // instant used as the document id.
        waitFor("last seen stored") { lastSeen.get().blockingGet()?.takeIf { it.createdAt == now } }
        // Exactly 2 messages: the document with the non-instant id is not among them.
        waitFor("all read") { fragment.viewModel.messages.value.takeIf { it.size == 2 && it.all(AlertMessage::read) } }

        val later = Instant.now()
        write(later, "Szabo Cecil", "Written while open")
        waitFor("new message shown") { screenTexts(fragment).takeIf { "Written while open" in it } }
        // Last seen keeps moving to the newest message while the screen is open.
        waitFor("newest seen") { lastSeen.get().blockingGet()?.takeIf { it.createdAt == later } }
    }

    @Test
    fun readStateFollowsTodaysStartThenTheLastSeenMessage() {
        loggedIn()
        write(old, "Kiss Anna", "Early message")
        write(now, "Nagy Bela", "Today's message")
        val service = KTP.appScope.getInstance(AlertMessageService::class.java)
        // test() subscribes and records each emission as a map from message text to its read flag.
        val seen = service.observeAlertNotifications(pid).map { l -> l.associate { it.message to it.read } }.test()
        waitFor("first") { seen.values().firstOrNull() }
        assertEquals(mapOf("Early message" to true, "Today's message" to false), seen.values().first())

        service.setLastSeenMessage(AlertMessage(now, "uid", "Nagy Bela", "1", "Today's message"))
        // Setting last seen to the message at now marks it, and everything older, as read.
        waitFor("all read") { seen.values().lastOrNull()?.takeIf { it.values.all { r -> r } } }
        write(Instant.now(), "Szabo Cecil", "Later")
        waitFor("later") { seen.values().last().takeIf { it.size == 3 } }
        assertEquals(mapOf("Early message" to true, "Today's message" to true, "Later" to false), seen.values().last())
        // Ends the subscription so that it does not outlive the test.
        seen.dispose()
    }

    @Test
    fun serviceRunsInForegroundAndPostsNewUnreadMessages() {
        loggedIn()
        write(old, "Kiss Anna", "Early message")
        write(now, "Nagy Bela", "Today's message")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // nextStartedService takes the intent recorded when the activity's startup started the
        // service.
        val started = waitFor("service started") { shadowOf(app).nextStartedService }
        assertEquals(NotificationsService::class.java.name, started.component?.className)
        val lastSeen = KTP.appScope.getInstance(LastSeenAlertMessageDao::class.java)
        waitFor("seen") { lastSeen.get().blockingGet()?.takeIf { it.createdAt == now } }
        // The user leaves the app; one message comes before the service runs, one while it runs
        activity.pause().stop()
        // Written after the app goes to the background but before the service is created, so it is
        // the first unread message.
        write(Instant.now(), "Toth Dora", "First away")
        // Only create() runs on the service built from the recorded intent. The service must
        // already be in the foreground with its status notification id.
        val controller = Robolectric.buildService(NotificationsService::class.java, started).create()
        assertEquals(NotificationsService.SERVICE_NOTIFICATION_ID, shadowOf(controller.get()).lastForegroundNotificationId)
        fun serviceText() = notifications().firstOrNull { it.title == null }?.text
        waitFor("1 unread") { serviceText()?.takeIf { it.startsWith("1 unread") } }
        write(Instant.now(), "Varga Ede", "Fire drill at ten")
        waitFor("2 unread") { serviceText()?.takeIf { it.startsWith("2 unread") } }
        // The hidden screen must not mark them seen
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        // After 30 rounds (600 ms of looper time), the count is still 2 and last seen is still
        // now.
        assertTrue(serviceText()!!.startsWith("2 unread"))
        assertEquals(now, lastSeen.get().blockingGet()!!.createdAt)
        // Exactly one titled notification is present, and it carries the latest message.
        val alert = notifications().single { it.title != null }
        assertEquals("Varga Ede" to "Fire drill at ten", alert.title to alert.text)
        // Tapping the alert opens MainActivity.
        val tap = shadowOf(alert.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals(MainActivity::class.java.name, tap.savedIntent.component?.className)

        // Bringing the screen back marks the messages seen, so the status text turns into the
        // no-new-messages string.
        activity.start().resume()
        val noNew = app.getString(R.string.service_notification_check_messages_no_new_messages)
        waitFor("seen again") { serviceText()?.takeIf { it == noNew } }
        // The alert notification already posted stays.
        assertEquals(1, notifications().count { it.title != null })
        // Stopping goes through a ControlService command sent via the activity's view model.
        activity.get().viewModel.sendCommands(ControlService(NotificationsService::class, ControlService.Task.STOP))
        waitFor("stopped") { shadowOf(app).nextStoppedService?.takeIf { it.component?.className == NotificationsService::class.java.name } }
        // The controller built by hand is destroyed by hand.
        controller.destroy()
        write(Instant.now(), "Kovacs Feri", "After stop")
        // 200 ms of looper time gives a running listener the chance to post, so a missing
        // notification shows that none is listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(notifications().any { it.title == "Kovacs Feri" })
    }
}
