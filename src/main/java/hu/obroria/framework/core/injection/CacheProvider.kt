package hu.obroria.framework.core.injection

import android.app.Application
import java.io.File
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.Cache
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope

/**
 * The HTTP response cache: up to 10 MiB in the "http_cache" folder of the app's cache directory.
 * One instance per scope, as OkHttp allows only one cache on a folder.
 */
@InjectConstructor
@Singleton
@ProvidesSingletonInScope
class CacheProvider(private val application: Application) : Provider<Cache> {
    override fun get(): Cache = Cache(File(application.cacheDir, "http_cache"), 10L * 1024 * 1024)
}
