/*
 * Represents an unauthenticated state that still carries a profile; equals and hashCode use only
 * that profile, so instances with equal profiles compare equal.
 */
package hu.obroria.framework.authentication

import hu.obroria.framework.core.data.model.Profile

class TokenExpired(
    override val profile: Profile
) : AuthenticationState(authenticated = false), WithProfile {

    override fun hashCode(): Int = profile.hashCode()

    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) return true
        if (other !is TokenExpired) return false

        if (profile != other.profile) return false
        return true
    }

    override fun toString(): String =
        "TokenExpired(profile=$profile)"
}
