/*
 * Keeps status values as Gson JSON strings in an EnumMap keyed by status type, and parses them
 * back into each key's klass when read.
 */
package hu.obroria.schoolguard.data.service

import com.google.gson.GsonBuilder
import hu.obroria.framework.core.util.fromJson
import toothpick.InjectConstructor
import java.util.EnumMap

@InjectConstructor
class ApplicationStatusManagerImpl : ApplicationStatusManager {

    private val applicationStatus = EnumMap<ApplicationStatusType, String>(ApplicationStatusType::class.java)

    override val onLegacyAuthenticationChange: (Boolean) -> Unit = { isLegacyAuthenticationUsed: Boolean ->
        notifyStateChange(ApplicationStatusType.LegacyAuthentication, isLegacyAuthenticationUsed)
    }

    /**
     * Runs after the property initializers above, so the map and the lambda already exist. It
     * seeds LegacyAuthentication with false, so that key reads false, not null, before any change.
     */
    init {
        onLegacyAuthenticationChange(false)
    }

    override fun <T> getStatusBy(key: ApplicationStatusType): T? = applicationStatus[key]?.fromJson(key.klass)

    private fun <T> notifyStateChange(key: ApplicationStatusType, value: T) {
        applicationStatus[key] = GsonBuilder()
            .create()
            .toJson(value)
    }
}
