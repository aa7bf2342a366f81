/*
 * Turns a Single that emits a DialogResponse into a follow-up Single, Completable or Maybe, chosen
 * by which response arrived. Each public extension flatMaps the emitted value into a private
 * mapper. The mapper invokes the handler for that response, else onOthers, else a default. The
 * default is an error carrying DialogResponseNotHandled for Single and Completable, but an empty
 * Maybe for Maybe. Handlers are lambdas invoked only after the response is emitted, so the sources
 * they return are built lazily, and an error from the upstream Single skips them all.
 */
package hu.obroria.framework.core.util.data

import hu.obroria.framework.core.util.data.DialogResponse.CANCELED
import hu.obroria.framework.core.util.data.DialogResponse.DISMISSED
import hu.obroria.framework.core.util.data.DialogResponse.NEGATIVE
import hu.obroria.framework.core.util.data.DialogResponse.NEUTRAL
import hu.obroria.framework.core.util.data.DialogResponse.NOT_DISPLAYED
import hu.obroria.framework.core.util.data.DialogResponse.POSITIVE
import hu.obroria.framework.core.util.exception.DialogResponseNotHandled

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * How a dialog was answered: with one of its buttons, by cancelling or dismissing it, or not at
 * all because it could not be shown.
 */
enum class DialogResponse {
    POSITIVE, NEGATIVE, NEUTRAL, CANCELED, DISMISSED, NOT_DISPLAYED
}

/**
 * Example: for NEGATIVE with only onPositive and onOthers supplied, the when yields null, so
 * onOthers runs; with onOthers also null, the result is Single.error(DialogResponseNotHandled).
 */
private fun <RESULT> mapSingle(
    onOthers: (() -> Single<RESULT>)? = null,
    onPositive: (() -> Single<RESULT>)? = null,
    onNegative: (() -> Single<RESULT>)? = null,
    onNeutral: (() -> Single<RESULT>)? = null,
    onCanceled: (() -> Single<RESULT>)? = null,
    onDismissed: (() -> Single<RESULT>)? = null,
    onNotDisplayed: (() -> Single<RESULT>)? = null,
    response: DialogResponse
): Single<RESULT> = (when (response) {
    POSITIVE -> onPositive
    NEGATIVE -> onNegative
    NEUTRAL -> onNeutral
    CANCELED -> onCanceled
    DISMISSED -> onDismissed
    NOT_DISPLAYED -> onNotDisplayed
}?.invoke() ?: (onOthers ?: { Single.error<RESULT>(DialogResponseNotHandled) }).invoke())

/**
 * Same selection as mapSingle; a response with no handler and no onOthers becomes a Completable
 * that fails with DialogResponseNotHandled.
 */
private fun mapCompletable(
    onOthers: (() -> Completable)? = null,
    onPositive: (() -> Completable)? = null,
    onNegative: (() -> Completable)? = null,
    onNeutral: (() -> Completable)? = null,
    onCanceled: (() -> Completable)? = null,
    onDismissed: (() -> Completable)? = null,
    onNotDisplayed: (() -> Completable)? = null,
    response: DialogResponse
): Completable = (when (response) {
    POSITIVE -> onPositive
    NEGATIVE -> onNegative
    NEUTRAL -> onNeutral
    CANCELED -> onCanceled
    DISMISSED -> onDismissed
    NOT_DISPLAYED -> onNotDisplayed
}?.invoke() ?: (onOthers ?: { Completable.error(DialogResponseNotHandled) }).invoke())

/**
 * Unlike the other two mappers, an unhandled response here completes empty instead of failing.
 */
private fun <RESULT> mapMaybe(
    onOthers: (() -> Maybe<RESULT>)? = null,
    onPositive: (() -> Maybe<RESULT>)? = null,
    onNegative: (() -> Maybe<RESULT>)? = null,
    onNeutral: (() -> Maybe<RESULT>)? = null,
    onCanceled: (() -> Maybe<RESULT>)? = null,
    onDismissed: (() -> Maybe<RESULT>)? = null,
    onNotDisplayed: (() -> Maybe<RESULT>)? = null,
    response: DialogResponse
): Maybe<RESULT> = (when (response) {
    POSITIVE -> onPositive
    NEGATIVE -> onNegative
    NEUTRAL -> onNeutral
    CANCELED -> onCanceled
    DISMISSED -> onDismissed
    NOT_DISPLAYED -> onNotDisplayed
}?.invoke() ?: (onOthers ?: { Maybe.empty<RESULT>() }).invoke())

/**
 * onOthers comes last here but first in mapSingle, so the call below passes arguments by position;
 * reordering one parameter list without the other would route handlers to the wrong responses.
 */
fun <R> Single<DialogResponse>.mapResponse(
    onPositive: (() -> Single<R>)? = null,
    onNegative: (() -> Single<R>)? = null,
    onNeutral: (() -> Single<R>)? = null,
    onCanceled: (() -> Single<R>)? = null,
    onDismissed: (() -> Single<R>)? = null,
    onNotDisplayed: (() -> Single<R>)? = null,
    onOthers: (() -> Single<R>)? = null,
): Single<R> = flatMap {
    mapSingle(onOthers, onPositive, onNegative, onNeutral, onCanceled, onDismissed, onNotDisplayed, it)
}

fun Single<DialogResponse>.mapResponseCompletable(
    onPositive: (() -> Completable)? = null,
    onNegative: (() -> Completable)? = null,
    onNeutral: (() -> Completable)? = null,
    onCanceled: (() -> Completable)? = null,
    onDismissed: (() -> Completable)? = null,
    onNotDisplayed: (() -> Completable)? = null,
    onOthers: (() -> Completable)? = null
): Completable = flatMapCompletable {
    mapCompletable(onOthers, onPositive, onNegative, onNeutral, onCanceled, onDismissed, onNotDisplayed, it)
}

/**
 * An unhandled response yields a Maybe that completes without a value, so callers see no error.
 */
fun <R> Single<DialogResponse>.mapResponseMaybe(
    onPositive: (() -> Maybe<R>)? = null,
    onNegative: (() -> Maybe<R>)? = null,
    onNeutral: (() -> Maybe<R>)? = null,
    onCanceled: (() -> Maybe<R>)? = null,
    onDismissed: (() -> Maybe<R>)? = null,
    onNotDisplayed: (() -> Maybe<R>)? = null,
    onOthers: (() -> Maybe<R>)? = null
): Maybe<R> = flatMapMaybe {
    mapMaybe(onOthers, onPositive, onNegative, onNeutral, onCanceled, onDismissed, onNotDisplayed, it)
}
