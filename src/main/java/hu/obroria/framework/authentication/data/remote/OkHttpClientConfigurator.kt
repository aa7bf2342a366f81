package hu.obroria.framework.authentication.data.remote

import okhttp3.OkHttpClient

/**
 * Configures [OkHttpClient.Builder]s for the authenticated APIs.
 */
interface OkHttpClientConfigurator {
    /**
     * Adds the bearer token to the calls of [Authentication] methods and refreshes it when needed.
     */
    fun addAuthentication(builder: OkHttpClient.Builder): OkHttpClient.Builder
}
