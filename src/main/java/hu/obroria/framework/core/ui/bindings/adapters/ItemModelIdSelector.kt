/*
 * Function object mapping an ItemModel to its id, returned as Any?.
 */
package hu.obroria.framework.core.ui.bindings.adapters

import hu.obroria.framework.core.ui.ItemModel

private object ItemModelIdSelector : (ItemModel) -> Any? {
    override fun invoke(item: ItemModel) = item.id
}
