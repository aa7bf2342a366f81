package hu.obroria.framework.core.injection

import hu.obroria.framework.core.data.model.NetworkConfiguration
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import toothpick.config.Module
import toothpick.ktp.binding.CanBeNamed

class NetworkModule(config: NetworkConfiguration) : Module() {
    init {
        // Each provider is bound unnamed, so injecting the builder type reaches these providers.
        CanBeNamed(bind(Retrofit.Builder::class.java))
            .toProvider(RetrofitBuilderProvider::class)

        CanBeNamed(bind(OkHttpClient.Builder::class.java))
            .toProvider(OkHttpClientBuilderProvider::class)

        CanBeNamed(bind(HttpLoggingInterceptor::class.java))
            .toProvider(HttpLoggingInterceptorProvider::class)

        // Lets the providers inject the same configuration passed to this module.
        CanBeNamed(bind(NetworkConfiguration::class.java)).toInstance(config)
    }
}
