package hu.obroria.framework.core.data.remote

import hu.obroria.framework.core.data.model.Model
import io.reactivex.Observable

/**
 * A transfer object received from a server, turned into its [Model].
 */
interface Dto<TModel : Model> {
    fun toModel(): TModel
}

fun <M : Model, D : Dto<M>> Observable<List<D>>.toModels(): Observable<List<M>> =
    map { it.toModels() }

/**
 * Keeps element order; an empty list gives an empty list.
 */
fun <TModel : Model> List<Dto<TModel>>.toModels(): List<TModel> =
    map { it.toModel() }

fun <M : Model, D : Dto<M>> Observable<D>.toModel(): Observable<M> =
    map { it.toModel() }
