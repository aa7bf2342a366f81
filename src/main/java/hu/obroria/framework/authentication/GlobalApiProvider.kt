/*
 * Builds the Retrofit interface for the global API from the named base URL, a named cache and the
 * connectivity stream. It configures the injected Retrofit and OkHttp builders in place before
 * building the client.
 */
package hu.obroria.framework.authentication

import hu.obroria.framework.authentication.AuthenticationModule.Keys
import hu.obroria.framework.authentication.data.remote.GlobalApiV1
import hu.obroria.framework.core.injection.CoreModule
import hu.obroria.framework.core.util.addCache
import hu.obroria.framework.core.util.applyLegacySupport
import io.reactivex.Observable
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.threeten.bp.Duration
import retrofit2.Retrofit
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope

/**
 * With these annotations Toothpick keeps one provider per scope and reuses what get returns, so
 * the builders are configured only once.
 */
@Singleton
@ProvidesSingletonInScope
@InjectConstructor
class GlobalApiProvider(
    @Named(Keys.globalmobileApiBaseUrl) private val url: String,
    @Named(Keys.globalmobileApiCache) private val cache: Cache,
    @Named(CoreModule.Keys.CONNECTIVITY) private val connectivityObservable: Observable<Boolean>,
    private val retrofitBuilder: Retrofit.Builder,
    private val okHttpClientBuilder: OkHttpClient.Builder
) : Provider<GlobalApiV1> {
    /**
     * The cache is added before the legacy support step, and both are applied before build(),
     * because only the built client carries the configuration.
     */
    override fun get(): GlobalApiV1 {
        retrofitBuilder.baseUrl(url)
        // Online responses are cached for 5 minutes, offline ones for 5 days
        okHttpClientBuilder.addCache(connectivityObservable, cache, Duration.ofMinutes(5), Duration.ofDays(5))
        okHttpClientBuilder.applyLegacySupport()
        return retrofitBuilder
            .client(okHttpClientBuilder.build())
            .build()
            .create(GlobalApiV1::class.java)
    }
}
