package hu.obroria.framework.core.util

import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import org.threeten.bp.Duration
import timber.log.Timber

/**
 * Caches the responses in [cache]: while [connectivity] last said online, a response is fresh
 * for [online]; while offline, only cached responses are used, up to [offline] old. Until
 * [connectivity] says otherwise the device counts as online.
 */
fun OkHttpClient.Builder.addCache(
    connectivity: Observable<Boolean>,
    cache: Cache,
    online: Duration,
    offline: Duration
): OkHttpClient.Builder {
    val isOnline = AtomicBoolean(true)
    connectivity.subscribe({ isOnline.set(it) }, { Timber.w(it) })
    return cache(cache)
        .addInterceptor { chain ->
            val request = if (isOnline.get()) {
                chain.request()
            } else {
                chain.request().newBuilder()
                    .cacheControl(
                        CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(offline.seconds.toInt(), TimeUnit.SECONDS)
                            .build()
                    )
                    .build()
            }
            chain.proceed(request)
        }
        .addNetworkInterceptor { chain ->
            chain.proceed(chain.request()).newBuilder()
                .removeHeader("Pragma")
                .header(
                    "Cache-Control",
                    CacheControl.Builder().maxAge(online.seconds.toInt(), TimeUnit.SECONDS).build().toString()
                )
                .build()
        }
}
