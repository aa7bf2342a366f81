/*
 * Builds the Retrofit interface for the identity provider at the IdP base URL. It uses the
 * injected builders with legacy support and, unlike the global API, adds no cache or connectivity
 * handling.
 */
package hu.obroria.framework.authentication

import hu.obroria.framework.authentication.AuthenticationModule.Keys
import hu.obroria.framework.authentication.data.remote.IdpApiV1
import hu.obroria.framework.core.util.applyLegacySupport
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope

@Singleton
@ProvidesSingletonInScope
@InjectConstructor
class IdpApiProvider(
    @Named(Keys.idpApiBaseUrl) private val url: String,
    private val retrofitBuilder: Retrofit.Builder,
    private val okHttpClientBuilder: OkHttpClient.Builder
) : Provider<IdpApiV1> {
    /**
     * The base URL and OkHttp setup are applied to the shared builders before build(), and
     * Toothpick reuses the result within the scope.
     */
    override fun get(): IdpApiV1 {
        retrofitBuilder.baseUrl(url)
        okHttpClientBuilder.applyLegacySupport()
        return retrofitBuilder
            .client(okHttpClientBuilder.build())
            .build()
            .create(IdpApiV1::class.java)
    }
}
