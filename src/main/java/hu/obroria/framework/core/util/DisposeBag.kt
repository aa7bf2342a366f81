package hu.obroria.framework.core.util

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds subscriptions in a [CompositeDisposable].
 */
class DisposeBag : Disposables {

    val compositeDisposable = CompositeDisposable()

    override val disposeBag: DisposeBag
        get() = this

    /**
     * Disposes the subscriptions held so far; the bag takes new ones afterwards.
     */
    fun clear() = compositeDisposable.clear()

    /**
     * Disposes the subscriptions held so far and every one added later.
     */
    override fun dispose() = compositeDisposable.dispose()
}
