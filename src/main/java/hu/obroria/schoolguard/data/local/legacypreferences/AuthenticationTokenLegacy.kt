/*
 * Holds an authentication token in its older form, with tokens as plain strings, and converts it
 * to the framework's AuthenticationToken.
 */
package hu.obroria.schoolguard.data.local.legacypreferences

import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.authentication.data.model.JWToken
import hu.obroria.framework.core.data.model.Model
import org.threeten.bp.Instant

data class AuthenticationTokenLegacy(
    val tokenType: String,
    val accessToken: String,
    val expiresAt: Instant?,
    val refreshToken: String,
    val retryCount: Int = 0,
    val idToken: String? = null,
    val extra: String? = null,
) : Model {
    /**
     * Both tokens get expiresAt in epoch seconds. If JWToken.from returns null for the access
     * token, !! throws, while a null idToken result is kept as null.
     */
    fun toAuthenticationToken() = AuthenticationToken(
        tokenType = tokenType,
        accessToken = JWToken.from(accessToken, expiresAt?.epochSecond)!!,
        refreshToken = refreshToken,
        retryCount = retryCount,
        idToken = JWToken.from(idToken, expiresAt?.epochSecond),
        extra = extra
    )
}
