package hu.obroria.framework.core.data.local

import hu.obroria.framework.core.data.model.ModelWithPrimaryKey
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Stores a list of models, each under its primary key.
 */
interface ListDao<TKey, TModel : ModelWithPrimaryKey<TKey>> : Dao {

    fun getAll(): Single<List<TModel>>

    fun deleteAll(): Completable

    /**
     * The model stored under [id], or empty when there is none.
     */
    fun getById(id: TKey): Maybe<TModel>

    fun deleteById(id: TKey): Completable

    fun save(model: TModel?): Completable

    /**
     * Emits the stored models and every later change of them.
     */
    fun observeAll(): Observable<List<TModel>>

    fun observeById(id: TKey): Observable<TModel>
}

fun <TKey, TModel : ModelWithPrimaryKey<TKey>> ListDao<TKey, TModel>.save(models: List<TModel>): Completable {
    // Saves run through flatMapCompletable, so they are merged rather than sequential. An empty
    // list completes at once, and the first failure ends the whole save.
    return Flowable.fromIterable(models)
        .flatMapCompletable { save(it) }
}
