/*
 * Prepares a Retrofit builder that callers finish with a base URL and client. Converters are tried
 * in the order they are added. Gson handles JSON bodies and uses a registered adapter for
 * LocalDateTime fields, and calls returned as RxJava 2 types subscribe on the io scheduler.
 */
package hu.obroria.framework.core.injection

import com.google.gson.GsonBuilder
import hu.obroria.framework.core.util.datetime.LocalDateTimeTypeAdapter
import io.reactivex.schedulers.Schedulers
import javax.inject.Provider
import javax.inject.Singleton
import org.threeten.bp.LocalDateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import toothpick.InjectConstructor
import toothpick.ProvidesSingletonInScope

@InjectConstructor
@Singleton
@ProvidesSingletonInScope
class RetrofitBuilderProvider : Provider<Retrofit.Builder> {
    override fun get(): Retrofit.Builder {
        return Retrofit.Builder().apply {
            // Must stay ahead of Gson, because Gson accepts any type and would otherwise take
            // String and primitive bodies.
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeTypeAdapter())
                .create()))
            addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        }
    }
}
