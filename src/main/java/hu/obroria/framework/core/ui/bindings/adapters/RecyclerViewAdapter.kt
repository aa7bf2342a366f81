/*
 * Shows an observed list of item models in a RecyclerView through generated data-binding classes.
 * Each list the observer receives goes to submitList, where SimpleDiffCallback compares items by
 * id. Holders are built by calling the binding class's inflate through reflection, and binding a
 * row hands its model to the view model the binding exposes.
 */
package hu.obroria.framework.core.ui.bindings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import hu.obroria.framework.core.ui.ItemModel
import hu.obroria.framework.core.ui.databinding.ItemViewModel
import kotlin.reflect.KClass
import kotlin.reflect.full.functions

@Suppress("UNCHECKED_CAST") // Can't check casts to the erased generic types.
open class RecyclerViewAdapter<TBinding, TViewModel, TModel>(private val bindingClass: KClass<TBinding>) :
    ListAdapter<TModel, RecyclerView.ViewHolder>(SimpleDiffCallback<TModel>()), Observer<List<TModel>?>
    where TBinding : ViewDataBinding,
          TViewModel : ItemViewModel<TModel>, TModel : ItemModel {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The generated binding's static inflate(inflater, parent, attachToParent)
        val inflateMethod = bindingClass.functions.first {
            // The lookup repeats for every new holder, and first throws NoSuchElementException if
            // the binding has no three-parameter inflate.
            it.name == "inflate" && it.parameters.count() == 3
        }
        // attachToParent is false because RecyclerView attaches holder views itself.
        val binding = inflateMethod.call(LayoutInflater.from(parent.context), parent, false) as TBinding
        return ViewDataBindingHolder<TBinding, TViewModel>(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewDataBindingHolder = holder as ViewDataBindingHolder<TBinding, TViewModel>
        // Matches the view model getter case-insensitively; the view model must already be set on
        // the binding, since this only assigns its model.
        val viewModel = viewDataBindingHolder.binding.javaClass.methods
            .first { it.name.lowercase() == "getviewmodel" }
            .invoke(viewDataBindingHolder.binding) as TViewModel
        // Holders are reused, so each bind replaces the item model left by the previous position.
        viewModel.itemModel = currentList[position]
    }

    /**
     * A null list clears the adapter, because ListAdapter treats submitList(null) as an empty
     * list.
     */
    override fun onChanged(value: List<TModel>?) = submitList(value)

    /**
     * Keeps the binding so onBindViewHolder can reach its view model; TViewModel only types the
     * holder and is not stored.
     */
    data class ViewDataBindingHolder<TBinding : ViewDataBinding, TViewModel>(val binding: TBinding) :
        RecyclerView.ViewHolder(binding.root) where TViewModel : ItemViewModel<*>
}
