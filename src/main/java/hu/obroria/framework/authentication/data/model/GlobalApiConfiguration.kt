/*
 * Holds a host and path; baseUrl joins them unchanged at construction.
 */
package hu.obroria.framework.authentication.data.model

data class GlobalApiConfiguration(
    val host: String,
    val path: String = "/"
) {
    val baseUrl: String = host + path
}
