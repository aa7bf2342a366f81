package hu.obroria.framework.core.ui

import hu.obroria.framework.core.data.model.Model

/**
 * A model shown as a list item, told apart from the others by its [Model.id].
 */
interface ItemModel : Model
