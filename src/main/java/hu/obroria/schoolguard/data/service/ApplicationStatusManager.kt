/*
 * Lets callers read typed status values and report legacy authentication changes.
 */
package hu.obroria.schoolguard.data.service

interface ApplicationStatusManager {

    val onLegacyAuthenticationChange: (Boolean) -> Unit

    fun <T> getStatusBy(key: ApplicationStatusType): T?
}
