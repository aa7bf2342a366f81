package hu.obroria.framework.core.util

import com.auth0.android.jwt.JWT

/**
 * The claim [name] as a string; null when the token has no such claim or it is no string.
 */
fun JWT.getStringClaim(name: String): String? = getClaim(name).asString()
