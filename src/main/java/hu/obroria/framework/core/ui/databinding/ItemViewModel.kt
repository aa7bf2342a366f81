package hu.obroria.framework.core.ui.databinding

import hu.obroria.framework.core.data.model.Model

/**
 * Adds no members; it only ties a BaseViewModel to a Model type.
 */
interface ItemViewModel<TModel : Model> : BaseViewModel
