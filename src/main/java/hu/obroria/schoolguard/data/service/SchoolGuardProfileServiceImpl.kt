/*
 * Builds a SchoolGuardProfile from token claims and reports its role and institute as extra app
 * store properties. Role support is decided through SupportedRole, and deletion goes through the
 * injected profile DAO.
 */
package hu.obroria.schoolguard.data.service

import hu.obroria.framework.authentication.data.model.TokenPayload
import hu.obroria.framework.core.util.appStoreService.AppStoreServiceContainer
import hu.obroria.schoolguard.SupportedRole
import hu.obroria.schoolguard.data.local.SchoolGuardProfileDao
import hu.obroria.schoolguard.data.model.SchoolGuardProfile
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class SchoolGuardProfileServiceImpl : SchoolGuardProfileService {

    @Inject
    override lateinit var profileDao: SchoolGuardProfileDao

    override fun createProfile(payload: TokenPayload): Single<SchoolGuardProfile> =
        Single.just(
            SchoolGuardProfile(
                profileId = "${payload.instituteCode}:${payload.userUniqueId}",
                userName = payload.userName,
                fullName = payload.fullName,
                role = SupportedRole.fromRoles(payload.roles),
                instituteCode = payload.instituteCode,
                userType = payload.userType,
                instituteUserUniqueId = payload.userUniqueId
            )
        )

    override fun AppStoreServiceContainer.setExtraProperties(profile: SchoolGuardProfile?) {
        this["environment"] = "N/A"
        // With a null profile, Kotlin's nullable toString stores the text null for both role and
        // institute code.
        this["role"] = profile?.role.toString()
        this["instituteCode"] = profile?.instituteCode.toString()
    }

    override fun deleteProfile(): Completable = profileDao.delete()

    override fun isSupportedRole(roles: Array<String>): Boolean =
        SupportedRole.fromRoles(roles) != SupportedRole.NotSupportedRole
}
