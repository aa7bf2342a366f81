package hu.obroria.framework.authentication.data.remote

/**
 * Marks a Retrofit service method whose calls carry the stored bearer token
 * (see [OkHttpClientConfiguratorImpl]).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Authentication
