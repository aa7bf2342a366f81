package hu.obroria.framework.core.ui.compose

import hu.obroria.framework.core.data.model.Model

/**
 * ItemViewModel
 *
 * A Compose [BaseViewModel] for a single item of type [TModel].
 *
 * @see BaseViewModel
 */
interface ItemViewModel<TModel : Model> : BaseViewModel
