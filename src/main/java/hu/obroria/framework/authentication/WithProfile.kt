package hu.obroria.framework.authentication

import hu.obroria.framework.core.data.model.Profile

/**
 * A state that belongs to a profile.
 */
interface WithProfile {
    val profile: Profile
}
