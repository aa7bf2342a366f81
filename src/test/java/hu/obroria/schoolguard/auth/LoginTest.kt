/*
 * Runs full logins against the Idp. A supported user's code flow stores the token and profile,
 * shows the name, signs in to Firebase and opens the notifications screen and its service. Other
 * outcomes end in specific failure states and their dialogs. Each test starts through
 * AuthTest.start and reads states, token and profile from the app scope, so the waits follow the
 * order in which the app reaches each step.
 */
package hu.obroria.schoolguard.auth

import android.view.View
import androidx.navigation.Navigation
import com.afollestad.materialdialogs.WhichButton
import com.google.firebase.auth.FirebaseAuth
import hu.obroria.framework.authentication.AuthenticationException.Reason
import hu.obroria.framework.authentication.AuthenticationFlow
import hu.obroria.framework.authentication.LoggedIn
import hu.obroria.framework.authentication.LoggedOut
import hu.obroria.framework.authentication.data.service.CancelResponseHandlerActivity
import hu.obroria.framework.authentication.isFailedWith
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.SupportedRole
import hu.obroria.schoolguard.answer
import hu.obroria.schoolguard.dialogTexts
import hu.obroria.schoolguard.ui.notifications.NotificationsService
import hu.obroria.schoolguard.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginTest : AuthTest() {

    @Test
    fun codeFlowLoginStoresTokenAndProfileAndOpensNotifications() {
        val main = start()
        val authorize = idp.login(user("guard1", "Gabor Guard"))
        // The query is cleared, so only scheme, host, port and path are compared with the IdP's
        // authorize endpoint.
        assertEquals(idp.base + "connect/authorize", authorize.buildUpon().clearQuery().build().toString())
        assertEquals("CLIENT_ID_PLACEHOLDER", authorize.getQueryParameter("client_id"))
        assertEquals(AuthenticationFlow.OAuthCodeFlow().idpScope, authorize.getQueryParameter("scope"))
        assertEquals("hu.obroria.schoolguard://auth/callback", authorize.getQueryParameter("redirect_uri"))
        // single(): the login made exactly one token request, the code exchange, which carried the
        // code the redirect sent.
        val exchange = idp.tokenRequests.single()
        assertEquals("authorization_code" to "code-1", exchange["grant_type"] to exchange["code"])
        // The stored token is exactly the one the IdP minted.
        assertEquals(idp.accessTokens.single(), token.accessToken.token)
        // The profile id joins the institute code and the sub: INST1 and guard1 give INST1:guard1.
        assertEquals("INST1:guard1" to "Gabor Guard", profile.profileId to profile.fullName)
        assertEquals(SupportedRole.SchoolGuard, profile.role)
        assertTrue(states.last().let { it is LoggedIn && it.authenticated })
        // The toolbar title is set asynchronously, so the test waits for it.
        waitFor { main.binding.tvToolbarTitle.text.toString() == "Gabor Guard" }
        assertEquals(View.VISIBLE, main.binding.ivToolbarLogoutIcon.visibility)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        val nav = Navigation.findNavController(main, R.id.fcvMainContent)
        waitFor { nav.currentDestination?.id == R.id.notificationsFragment }
        // NotificationsService is the next service started after the login.
        assertEquals(NotificationsService::class.java.name, shadowOf(main.application).nextStartedService.component?.className)
    }

    @Test
    fun rejectedLoginsEndInTheirAlerts() {
        val main = start()
        // Captures the authorization request; each redirect below answers that same request.
        idp.awaitBrowser()
        // a role other than IskolaOr: nothing stored, the unsupported-profile alert's OK logs out
        idp.redirect(user("teacher1", "Tom Teacher", role = "Tanar"))
        // The failure reaches the state stream as soon as the redirect returns.
        assertTrue(states.last().isFailedWith(Reason.NOT_SUPPORTED_PROFILE))
        // A rejected login leaves no token stored.
        assertNull(token)
        answer(main.getString(R.string.unsupported_profile_message), WhichButton.POSITIVE)
        // The state becomes LoggedOut only after OK is pressed.
        waitFor { states.last() == LoggedOut }
        // a token that expires within the 3 minutes' leeway: the clock is out of sync
        idp.redirect(user("guard1", "Gabor Guard") + ("exp" to System.currentTimeMillis() / 1000 + 60))
        // An exp 60 s ahead is rejected, so a token must outlive the leeway to be accepted.
        assertTrue(states.last().isFailedWith(Reason.CLIENT_TIME_IS_OUT_SYNC_ERROR))
        waitFor { main.getString(R.string.auth_exception_client_time_is_out_sync) in dialogTexts() }
        assertNull(token)
        assertNull(profile)
        // the browser was cancelled
        Robolectric.buildActivity(CancelResponseHandlerActivity::class.java).setup()
        // Starting the cancel handler on its own is enough to show the hint and report
        // USER_CANCELED.
        waitFor { main.getString(R.string.hint_user_canceled_authentication) in dialogTexts() }
        assertTrue(states.last().isFailedWith(Reason.USER_CANCELED))
    }
}
