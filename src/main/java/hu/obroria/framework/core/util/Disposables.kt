package hu.obroria.framework.core.util

import io.reactivex.disposables.Disposable

/**
 * Something that keeps its subscriptions in a [DisposeBag] and can drop them all at once.
 * A class can take this over by delegation: `Disposables by DisposeBag()`.
 */
interface Disposables {

    val disposeBag: DisposeBag

    /**
     * Disposes every subscription kept in [disposeBag].
     */
    fun dispose()

    /**
     * Keeps this subscription in [disposeBag] until it is cleared or disposed.
     */
    fun Disposable.addTo(disposeBag: DisposeBag): Disposable = apply {
        disposeBag.compositeDisposable.add(this)
    }
}
