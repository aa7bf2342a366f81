/*
 * Wraps a raw JWT string together with its expiry and issue times as Instants read from the
 * token's claims. from returns null only when given a null string.
 */
package hu.obroria.framework.authentication.data.model

import com.auth0.android.jwt.JWT
import org.threeten.bp.Instant

data class JWToken(
    val token: String,
    val expiresAt: Instant,
    val issuedAt: Instant,
) {
    companion object {
        fun from(jwtString: String?, expiresIn: Long? = null): JWToken? {
            return if (jwtString != null) {
                JWT(jwtString).run {
                    val expirationInstant = if (expiresAt != null) {
                        Instant.ofEpochMilli(checkNotNull(expiresAt).time)
                    } else {
                        // Without an exp claim, expiry is counted from now: expiresIn seconds, or
                        // 3600 seconds (one hour) when that is also null.
                        Instant.now().plusSeconds(expiresIn ?: 3600)
                    }
                    val issuedAtInstant = if (issuedAt != null) {
                        Instant.ofEpochMilli(checkNotNull(issuedAt).time)
                    } else {
                        Instant.EPOCH
                    }
                    JWToken(jwtString, expirationInstant, issuedAtInstant)
                }
            } else null
        }
    }
}
