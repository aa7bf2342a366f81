/*
 * Maps role codes to roles and picks the supported role with the highest priority from a user's
 * role strings.
 */
package hu.obroria.schoolguard

enum class SupportedRole(
    private val priority: Int,
    val code: String
) {
    SchoolGuard(0, "IskolaOr"),
    NotSupportedRole(Int.MIN_VALUE, "");

    companion object {
        val map by lazy { SupportedRole.values().map { it.code to it }.toMap() }

        /**
         * For example, roles ["IskolaOr"] give SchoolGuard, and an empty array gives
         * NotSupportedRole.
         */
        fun fromRoles(roles: Array<String>): SupportedRole {
            return values()
                .filter { roles.contains(it.code) }
                .maxByOrNull { it.priority }
                ?: NotSupportedRole
        }
    }
}
