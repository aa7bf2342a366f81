package hu.obroria.framework.core.util

import io.reactivex.Maybe
import io.reactivex.Observable
import timber.log.Timber

/**
 * A Maybe of [value]: empty when it is null.
 */
fun <T : Any> maybeOf(value: T?): Maybe<T> = if (value != null) Maybe.just(value) else Maybe.empty()

/**
 * This value as a Maybe: empty when it is null.
 */
val <T : Any> T?.asMaybe: Maybe<T>
    get() = maybeOf(this)

fun <T : Any> T?.asMaybe(): Maybe<T> = maybeOf(this)

/**
 * The default handling of a long-lived stream: an error is logged and ends the stream quietly
 * instead of reaching the subscriber.
 */
fun <T> Observable<T>.ignoreErrors(): Observable<T> =
    doOnError { Timber.w(it) }
        .onErrorResumeNext(Observable.empty())

/**
 * Logs each item with the text [message] makes of it, under the log [code] when one is given.
 */
fun <T> Observable<T>.logEach(code: Int?, message: (T) -> String): Observable<T> =
    doOnNext { Timber.d(logText(message(it), code)) }
