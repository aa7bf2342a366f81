/*
 * Holds a user's profile: login and full names, a SupportedRole, and institute details, with
 * profileId supplied through the Profile contract.
 */
package hu.obroria.schoolguard.data.model

import hu.obroria.framework.core.data.model.Profile
import hu.obroria.schoolguard.SupportedRole

data class SchoolGuardProfile(
    override val profileId: String,
    val userName : String,
    val fullName : String,
    val role: SupportedRole,
    val instituteCode: String,
    val userType: String,
    val instituteUserUniqueId: String
) : Profile
