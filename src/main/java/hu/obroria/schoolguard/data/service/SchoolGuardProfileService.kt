/*
 * Authentication framework profile service, specialised to a SchoolGuardProfile built from a
 * TokenPayload, with deletion of the stored profile added.
 */
package hu.obroria.schoolguard.data.service

import hu.obroria.framework.authentication.data.model.TokenPayload
import hu.obroria.framework.authentication.data.service.AuthenticationProfileService
import hu.obroria.schoolguard.data.model.SchoolGuardProfile
import io.reactivex.Completable

interface SchoolGuardProfileService : AuthenticationProfileService<SchoolGuardProfile, TokenPayload> {

    fun deleteProfile(): Completable
}
