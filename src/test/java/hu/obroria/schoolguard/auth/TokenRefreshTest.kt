package hu.obroria.schoolguard.auth

import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TokenRefreshTest : AuthTest() {
    private val bearer get() = idp.apiRequests.last().getHeader("Authorization")

    /** The stored token now expires within 3 minutes. */
    private fun expireSoon() {
        val stored = token
        scope.getInstance(AuthenticationTokenDao::class.java)
            .save(stored.copy(accessToken = stored.accessToken.copy(expiresAt = Instant.now().plusSeconds(120))))
            .blockingAwait()
    }

    @Test
    fun authenticatedCallCarriesTheTokenAndExtendsAnExpiringOne() {
        start()
        idp.login(user("guard1", "Gabor Guard"))
        assertEquals("ok", idp.call().body())
        assertEquals("Bearer ${idp.accessTokens.single()}", bearer)
        // the stored token expires within 3 minutes: it is refreshed at connect/token before the call
        expireSoon()
        assertEquals("ok", idp.call().body())
        val refresh = idp.tokenRequests.last()
        assertEquals("refresh_token" to "refresh-1", refresh["grant_type"] to refresh["refresh_token"])
        assertEquals("Bearer ${idp.accessTokens.last()}", bearer)
        assertEquals(idp.accessTokens.last(), token.accessToken.token)
        // a refresh answered without refresh and ID token: the new access token, the refresh token kept
        idp.refreshGivesAccessTokenOnly = true
        expireSoon()
        assertEquals("ok", idp.call().body())
        assertEquals("refresh-2", idp.tokenRequests.last()["refresh_token"])
        assertEquals("Bearer ${idp.accessTokens.last()}", bearer)
        assertEquals(idp.accessTokens.last() to "refresh-2", token.accessToken.token to token.refreshToken)
    }

    @Test
    fun withoutATokenEachRejectedCallReachesTheCaller() {
        start()
        // nothing is stored: each 401 asks for an extension, which fails, and the 401 is passed on
        repeat(2) {
            idp.apiResponses += MockResponse().setResponseCode(401)
            assertEquals(401, idp.call().code())
        }
        assertEquals(0, idp.tokenRequests.size)
    }

    @Test
    fun rejectedCallsAreRetriedWithAFreshToken() {
        start()
        idp.login(user("guard1", "Gabor Guard"))
        // 401: retried with a fresh token
        idp.apiResponses += MockResponse().setResponseCode(401)
        assertEquals("ok", idp.call().body())
        assertEquals(2, idp.tokenRequests.size)
        assertEquals("false", idp.tokenRequests.last()["refresh_user_data"])
        assertEquals("Bearer ${idp.accessTokens.last()}", bearer)
        // 401 saying invalid_token: no refresh, no retry
        idp.apiResponses += MockResponse().setResponseCode(401).setHeader("WWW-Authenticate", "Bearer error=\"invalid_token\"")
        assertEquals(401, idp.call().code())
        assertEquals(2, idp.tokenRequests.size)
        // 409 SchoolYearChangeError: refreshed with the user data, then retried
        idp.apiResponses += MockResponse().setResponseCode(409).setBody("""{"type":"SchoolYearChangeError","message":"new year"}""")
        assertEquals("ok", idp.call().body())
        assertEquals(3, idp.tokenRequests.size)
        assertEquals("true", idp.tokenRequests.last()["refresh_user_data"])
        assertEquals("Bearer ${idp.accessTokens.last()}", bearer)
        // any other 409 reaches the caller with its body
        val conflict = """{"type":"Other","message":"conflict"}"""
        idp.apiResponses += MockResponse().setResponseCode(409).setBody(conflict)
        assertEquals(409 to conflict, idp.call().let { it.code() to it.errorBody()!!.string() })
    }
}
