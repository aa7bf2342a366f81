/*
 * Holds network settings: self-signed certificates are off by default, and each timeout defaults
 * to 120 seconds.
 */
package hu.obroria.framework.core.data.model

import org.threeten.bp.Duration

data class NetworkConfiguration(
    val allowSelfSignedCertificate: Boolean = false,
    val connectTimeout: Duration = Duration.ofSeconds(120),
    val writeTimeout: Duration = Duration.ofSeconds(120),
    val readTimeout: Duration = Duration.ofSeconds(120)
)
