package hu.obroria.framework.sharedpreferences.data.util

import android.content.SharedPreferences
import hu.obroria.framework.core.util.exception.NotCompletedException
import io.reactivex.Completable

/**
 * Extension function used to create Completable from SharedPreferences commit operations
 *
 * @return a Completable that will call onComplete upon commit success and onError upon failure
 */
fun SharedPreferences.asCompletable(
    command: SharedPreferences.Editor.() -> SharedPreferences.Editor
): Completable =
    Completable.create { emitter ->
        val editor = edit()
        if (editor.command().commit()) {
            emitter.onComplete()
        } else {
            emitter.onError(NotCompletedException())
        }
    }
