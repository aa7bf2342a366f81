package hu.obroria.framework.core.data.local

import hu.obroria.framework.core.data.model.ModelWithPrimaryKey
import io.reactivex.Completable
import io.reactivex.Flowable

fun <TKey, TModel : ModelWithPrimaryKey<TKey>> ListDao<TKey, TModel>.save(models: List<TModel>): Completable {
    // Saves run through flatMapCompletable, so they are merged rather than sequential. An empty
    // list completes at once, and the first failure ends the whole save.
    return Flowable.fromIterable(models)
        .flatMapCompletable { save(it) }
}
