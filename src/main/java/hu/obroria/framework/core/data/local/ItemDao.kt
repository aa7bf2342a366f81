package hu.obroria.framework.core.data.local

import hu.obroria.framework.core.data.model.Model
import hu.obroria.framework.core.util.Optional
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Stores a single item.
 */
interface ItemDao<TItem : Model> : Dao {

    /**
     * The stored item, or empty when none is stored.
     */
    fun get(): Maybe<TItem>

    fun save(value: TItem?): Completable

    fun delete(): Completable

    /**
     * Emits the stored item and every later change of it.
     */
    fun observe(): Observable<TItem>

    /**
     * Like [observe], but a missing item is emitted as an empty [Optional].
     */
    fun observeAsOptional(): Observable<Optional<TItem>>
}
