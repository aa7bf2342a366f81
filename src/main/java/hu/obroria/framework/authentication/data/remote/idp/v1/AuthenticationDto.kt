package hu.obroria.framework.authentication.data.remote.idp.v1

import com.google.gson.annotations.SerializedName

import hu.obroria.framework.authentication.AuthenticationException
import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.authentication.data.model.JWToken
import hu.obroria.framework.core.data.remote.Dto

/**
 * Gson-mapped token response. Only the access token is required to parse: if it yields no JWToken,
 * toModel throws MISSING_FIELD.
 */
data class AuthenticationDto(
    /** OpenID OIDC claim: REQUIRED */
    @SerializedName("token_type")
    val tokenType: String,

    /** OpenID OIDC claim: REQUIRED Also a JWT */
    @SerializedName("access_token")
    val accessToken: String,

    /** OpenID OIDC claim: RECOMMEND The lifetime in seconds of the access token. */
    @SerializedName("expires_in")
    val expiresIn: Long? = null,

    /** OpenID OIDC claim: REQUIRED an __opaque string__ which is not intended to be understood by the client */
    @SerializedName("refresh_token")
    val refreshToken: String,

    /** OpenID OIDC claim: OPTIONAL A JWT */
    @SerializedName("id_token")
    val idToken: String? = null,

    val extra: String? = null
) : Dto<AuthenticationToken> {

    /**
     * The id token is optional and passed through unchecked, unlike the access token, which takes
     * expiresIn as its lifetime.
     */
    override fun toModel() = AuthenticationToken(
        tokenType = tokenType,
        accessToken = JWToken.from(accessToken, expiresIn)
            ?: throw AuthenticationException(AuthenticationException.Reason.MISSING_FIELD, null),
        refreshToken = refreshToken,
        idToken = JWToken.from(idToken),
        extra = extra
    )
}
