/*
 * Supplies the OkHttp logging interceptor, sending each logged line to an SLF4J logger named
 * "HTTP" at debug level. Bodies are logged only when the injected debug flag is exactly true; null
 * or false gives level NONE.
 */
package hu.obroria.framework.core.injection

import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.LoggerFactory
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope

@InjectConstructor
@Singleton
@ProvidesSingletonInScope
class HttpLoggingInterceptorProvider(
    @Named(CoreModule.Keys.DEBUG_ENABLED) private val loggingEnabled: Boolean?
) : Provider<HttpLoggingInterceptor> {
    override fun get(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            // Created on the first logged line, not when the interceptor is built.
            private val logger by lazy { LoggerFactory.getLogger("HTTP") }

            override fun log(message: String) {
                logger.debug(message)
            }
        }).apply {
            level = if (loggingEnabled == true) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }
}
