/*
 * Extends ProfileService with a role-support check and asynchronous creation of a profile from a
 * typed payload.
 */
package hu.obroria.framework.authentication.data.service

import hu.obroria.framework.core.data.model.Profile
import hu.obroria.framework.core.data.service.ProfileService

import io.reactivex.Single

interface AuthenticationProfileService<TProfile : Profile, TPayload> : ProfileService<TProfile> {

    fun isSupportedRole(roles: Array<String>): Boolean

    /**
     * The Single emits the created profile once, or an error.
     */
    fun createProfile(payload: TPayload): Single<TProfile>
}
