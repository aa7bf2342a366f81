/*
 * Holds the core app settings; only applicationId, versionName and profileServiceClass are
 * required. appStoreService stays a plain string, which AppStoreService.byName can turn into
 * GOOGLE.
 */
package hu.obroria.framework.core.data.model

import hu.obroria.framework.core.data.service.ProfileService
import kotlin.reflect.KClass

data class CoreConfiguration(
    val applicationId: String,
    val versionName: String,
    val profileServiceClass: KClass<out ProfileService<*>>,

    val debugMode: Boolean = false,
    val appStoreService: String = "google",
    val flavorEnv: String = "prod",
    val signatures: List<String> = listOf()
)
