/*
 * Checks the logout confirmation. Yes clears what the login set up: the token, the legacy
 * preference token, the profile, the Firebase user, the notifications service and the navigation
 * back to the launcher. It also ends the IdP session in the browser, after which a second user
 * logs in and gets their own profile. No leaves everything as it was. loggedInAndAskedToLogOut
 * logs in, waits for the name in the toolbar and taps the logout icon, so each test begins with
 * the confirmation pending.
 */
package hu.obroria.schoolguard.auth

import android.view.View
import androidx.navigation.findNavController
import com.afollestad.materialdialogs.WhichButton
import com.google.firebase.auth.FirebaseAuth
import hu.obroria.framework.authentication.LoggedOut
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.answer
import hu.obroria.schoolguard.data.local.legacypreferences.AuthenticationTokenLegacy
import hu.obroria.schoolguard.data.local.legacypreferences.AuthenticationTokenPreferencesDao
import hu.obroria.schoolguard.idle
import hu.obroria.schoolguard.mainController
import hu.obroria.schoolguard.ui.main.MainActivity
import hu.obroria.schoolguard.ui.notifications.NotificationsService
import hu.obroria.schoolguard.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LogoutTest : AuthTest() {
    /**
     * Set by loggedInAndAskedToLogOut; reading title before that throws.
     */
    private lateinit var main: MainActivity
    private val title get() = main.binding.tvToolbarTitle.text.toString()
    /**
     * The legacy token store, looked up in the app scope on each access.
     */
    private val legacyDao get() = scope.getInstance(AuthenticationTokenPreferencesDao::class.java)

    private fun loggedInAndAskedToLogOut() {
        main = start()
        idp.login(user("guard1", "Gabor Guard"))
        waitFor { title == "Gabor Guard" }
        // Opens the logout confirmation, which each test then answers.
        main.binding.ivToolbarLogoutIcon.performClick()
    }

    @Test
    fun logoutEndsTheSessionAndTheNextUserGetsOwnProfile() {
        loggedInAndAskedToLogOut()
        val nav = main.findNavController(R.id.fcvMainContent)
        waitFor { nav.currentDestination?.id == R.id.notificationsFragment }
        // A legacy token is saved just before logout so that its removal can be asserted.
        legacyDao.save(AuthenticationTokenLegacy("Bearer", "legacy", null, "legacy-refresh")).blockingAwait()
        answer(main.getString(R.string.dialog_logout_message), WhichButton.POSITIVE)
        waitFor { states.last() == LoggedOut }
        assertEquals(R.id.launcherFragment, nav.currentDestination!!.id)
        // The notifications service is the next one stopped.
        assertEquals(NotificationsService::class.java.name, shadowOf(main.application).nextStoppedService.component?.className)
        assertNull(profile)
        assertNull(token)
        assertNull(legacyDao.get().blockingGet())
        // The Firebase sign-out completes asynchronously.
        waitFor { FirebaseAuth.getInstance().currentUser == null }
        // the IdP session ends in the browser; back from it the title is empty and Login is sent again
        assertEquals("/connect/endsession", idp.awaitBrowser().path)
        // Returning from the browser resumes the screen, and the app sends Login again.
        mainController.pause().stop().restart().resume()
        waitFor { title == "" }
        assertEquals(View.GONE, main.binding.ivToolbarLogoutIcon.visibility)
        // Drains and counts the started services; the first call clears older starts, so the
        // assertion below counts only those after the second login.
        fun serviceStarts() = generateSequence { shadowOf(main.application).nextStartedService }.count()
        serviceStarts()
        // The second user belongs to another institute, so the profile must come from their token
        // and not the first user's.
        idp.login(user("guard2", "Greta Guard", "INST2"))
        assertEquals("INST2:guard2" to "Greta Guard", profile.profileId to profile.fullName)
        waitFor { title == "Greta Guard" }
        // the screen was resumed several times before: the new session starts the service once
        waitFor { shadowOf(main.application).peekNextStartedService() != null }
        // The extra wait and idle let any duplicate start happen before the services are counted.
        Thread.sleep(300)
        idle()
        assertEquals(1, serviceStarts())
    }

    @Test
    fun logoutAnsweredNoChangesNothing() {
        loggedInAndAskedToLogOut()
        // States seen so far; answering No must add none.
        val seen = states.size
        answer(main.getString(R.string.dialog_logout_message), WhichButton.NEGATIVE)
        // Gives asynchronous work time to emit before asserting that nothing changed.
        Thread.sleep(300)
        idle()
        assertEquals(seen, states.size)
        assertEquals("INST1:guard1", profile.profileId)
        assertNotNull(token)
        assertEquals("Gabor Guard", title)
        // The service was not stopped.
        assertNull(shadowOf(main.application).nextStoppedService)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
    }
}
