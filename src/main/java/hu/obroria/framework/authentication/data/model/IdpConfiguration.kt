/*
 * Holds a client ID, host and path; baseUrl joins host and path unchanged.
 */
package hu.obroria.framework.authentication.data.model

data class IdpConfiguration(
    val clientId: String,
    val host: String,
    val path: String = "/"
) {
    val baseUrl: String = host + path
}
