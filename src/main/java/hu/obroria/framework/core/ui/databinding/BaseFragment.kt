/*
 * Inflates the fragment's data binding reflectively through a three-argument inflate function. It
 * wires the binding to this fragment and its viewModel, then returns the binding's root as the
 * fragment view.
 */
package hu.obroria.framework.core.ui.databinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import hu.obroria.framework.core.BR
import hu.obroria.framework.core.util.getGenericClass
import kotlin.reflect.full.functions

abstract class BaseFragment<TBinding : ViewDataBinding> : hu.obroria.framework.core.ui.BaseFragment() {
  lateinit var binding: TBinding

  @Suppress("UNCHECKED_CAST")
  final override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val inflateMethod = getGenericClass(this, 0).functions.first { it.name == "inflate" && it.parameters.size == 3 }
    // Passing false keeps inflate from attaching the root to container. The inflater comes from
    // the host activity, so requireActivity throws if the fragment is detached.
    binding = inflateMethod.call(LayoutInflater.from(requireActivity()), container, false) as TBinding
    with(binding) {
      lifecycleOwner = this@BaseFragment
      setVariable(BR.viewmodel, viewModel)
    }
    return binding.root
  }
}
