package hu.obroria.framework.core.ui.databinding

import hu.obroria.framework.core.data.model.Model

/**
 * Ties a BaseViewModel to a Model type; RecyclerViewAdapter hands each row's item to [itemModel].
 */
interface ItemViewModel<TModel : Model> : BaseViewModel {
    var itemModel: TModel
}
