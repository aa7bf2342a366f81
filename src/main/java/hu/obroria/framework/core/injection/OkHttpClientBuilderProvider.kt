/*
 * Builds an OkHttp client builder from the bound network configuration and logging interceptor.
 * The connect, write and read timeouts are each passed to OkHttp as a count of seconds.
 */
package hu.obroria.framework.core.injection

import hu.obroria.framework.core.data.model.NetworkConfiguration
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope

@InjectConstructor
@Singleton
@ProvidesSingletonInScope
class OkHttpClientBuilderProvider(
    private val loggingInterceptor: HttpLoggingInterceptor,
    private val config: NetworkConfiguration
) : Provider<OkHttpClient.Builder> {
    override fun get(): OkHttpClient.Builder {
        return OkHttpClient.Builder().apply {
            connectTimeout(config.connectTimeout.seconds, TimeUnit.SECONDS)
            writeTimeout(config.writeTimeout.seconds, TimeUnit.SECONDS)
            readTimeout(config.readTimeout.seconds, TimeUnit.SECONDS)
            // Added with addInterceptor, so it runs once per call as the application sees it, not
            // once per redirect or retry.
            addInterceptor(loggingInterceptor)
        }
    }
}
