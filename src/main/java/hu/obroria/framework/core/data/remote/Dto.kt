package hu.obroria.framework.core.data.remote

import hu.obroria.framework.core.data.model.Model

/**
 * A transfer object received from a server, turned into its [Model].
 */
interface Dto<TModel : Model> {
    fun toModel(): TModel
}
