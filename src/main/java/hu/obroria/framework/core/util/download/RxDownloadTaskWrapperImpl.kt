/*
 * Downloads a url with OkHttp into a file and reports whole-percent progress through an Observable
 * whose blocking work runs on the io scheduler.
 */
package hu.obroria.framework.core.util.download

import hu.obroria.framework.core.util.applyLegacySupport
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import toothpick.InjectConstructor

@InjectConstructor
class RxDownloadTaskWrapperImpl : RxDownloadTaskWrapper {

    private val client by lazy { OkHttpClient.Builder().applyLegacySupport().build() }

    override fun download(url: String, file: File): Observable<Double> =
        Observable.create<Double> { emitter ->
            val call = client.newCall(Request.Builder().url(url).build())
            // Disposing the subscription cancels the call, which breaks off a blocked request or
            // read.
            emitter.setCancellable(call::cancel)
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    // Reported like a failed Retrofit call, so the usual HTTP error handling applies.
                    throw HttpException(Response.error<Any>("".toResponseBody(), response))
                }
                val body = response.body!!
                // Without a Content-Length this is -1, so only 0 and then 100 are emitted.
                val length = body.contentLength()
                var written = 0L
                var percent = 0
                emitter.onNext(0.0)
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            written += read
                            // Long arithmetic avoids overflow on large files. With length 50000,
                            // the first 8192 bytes give 819200 / 50000 = 16, so 16.0 is emitted
                            // and later repeats of 16 are skipped.
                            if (length > 0 && (written * 100 / length).toInt() != percent) {
                                percent = (written * 100 / length).toInt()
                                emitter.onNext(percent.toDouble())
                            }
                        }
                    }
                }
                // Makes every successful download end on 100, without repeating it when the last
                // chunk already got there.
                if (percent != 100) emitter.onNext(100.0)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())

    private companion object {
        const val BUFFER_SIZE = 8192
    }
}
