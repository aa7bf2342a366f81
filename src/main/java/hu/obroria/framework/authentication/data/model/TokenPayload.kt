/*
 * Turns an access token's claims into a user profile. from parses the JWT and requires the sub
 * claim. Every other string field becomes an empty string when its claim is absent. Because roles
 * is an array, equals and hashCode are written by hand so that they compare and hash its contents
 * rather than its identity.
 */
package hu.obroria.framework.authentication.data.model

import com.auth0.android.jwt.JWT
import hu.obroria.framework.authentication.AuthenticationException
import hu.obroria.framework.core.util.getStringClaim

data class TokenPayload(
    val userUniqueId: String,
    val fullName: String,
    val userType: String,
    val userName: String,
    val roles: Array<String>,
    val instituteCode: String,
    val instituteUniqueId: String,
    val schoolYearUniqueId: String,
) {
    companion object {
        fun from(accessToken: String): TokenPayload {
            return JWT(accessToken).run {
                // A missing sub claim is the only case here that throws, with reason
                // MISSING_FIELD. An absent role claim falls back to an empty array.
                TokenPayload(
                    userUniqueId = getStringClaim("sub")
                        ?: throw AuthenticationException(AuthenticationException.Reason.MISSING_FIELD, null),
                    userType = getStringClaim("kreta:user_type").orEmpty(),
                    userName = getStringClaim("kreta:user_name").orEmpty(),
                    fullName = getStringClaim("name").orEmpty(),
                    // A single role comes as a string claim, several as an array claim
                    roles = getStringClaim("role")?.let { arrayOf(it) }
                        ?: getClaim("role").asArray(String::class.java) ?: emptyArray(),
                    instituteCode = getStringClaim("kreta:institute_code").orEmpty(),
                    instituteUniqueId = getStringClaim("kreta:institute_unique_id").orEmpty(),
                    schoolYearUniqueId = getStringClaim("kreta:school_year_unique_id").orEmpty()
                )
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a value of any other type compares unequal.
        if (javaClass != other?.javaClass) return false

        other as TokenPayload

        if (userUniqueId != other.userUniqueId) return false
        if (fullName != other.fullName) return false
        if (userType != other.userType) return false
        if (userName != other.userName) return false
        // contentEquals compares the arrays element by element in order, so the same roles listed
        // in another order are unequal.
        if (!roles.contentEquals(other.roles)) return false
        if (instituteCode != other.instituteCode) return false
        if (instituteUniqueId != other.instituteUniqueId) return false
        if (schoolYearUniqueId != other.schoolYearUniqueId) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes in every field that equals checks, so equal payloads get equal hashes. The fields
        // are taken in a different order than in equals, which does not affect that consistency.
        var result = fullName.hashCode()
        result = 31 * result + roles.contentHashCode()
        result = 31 * result + instituteCode.hashCode()
        result = 31 * result + instituteUniqueId.hashCode()
        result = 31 * result + userUniqueId.hashCode()
        result = 31 * result + schoolYearUniqueId.hashCode()
        result = 31 * result + userType.hashCode()
        result = 31 * result + userName.hashCode()
        return result
    }
}
