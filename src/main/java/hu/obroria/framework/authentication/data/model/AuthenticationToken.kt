/*
 * Holds issued tokens as a model; retryCount starts at 0, idToken and extra default to null, and
 * bearerToken is rebuilt on every read.
 */
package hu.obroria.framework.authentication.data.model

import hu.obroria.framework.core.data.model.Model

data class AuthenticationToken(
    val tokenType: String,
    val accessToken: JWToken,
    val refreshToken: String,
    val retryCount: Int = 0,
    val idToken: JWToken? = null,
    val extra: String? = null
) : Model {

    /**
     * Access token with the "Bearer " prefix
     */
    val bearerToken: String
        get() = "Bearer ${accessToken.token}"
}
