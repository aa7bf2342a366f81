package hu.obroria.framework.core.ui.bindings.adapters

import androidx.recyclerview.widget.DiffUtil
import hu.obroria.framework.core.data.model.Model

/**
 * SimpleDiffCallback
 *
 * A [DiffUtil.ItemCallback] containing [areItemsTheSame] and [areContentsTheSame] which
 * relies on the [Model.id] field provided by models.
 *
 * @param <T> Model type
 */
class SimpleDiffCallback<T : Model> : DiffUtil.ItemCallback<T>() {

    /**
     * Same id means the same row even if other fields changed.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.id == newItem.id

    /**
     * Relies on equals; for data classes every constructor property is compared.
     */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
