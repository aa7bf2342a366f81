/*
 * Inflates the activity's data binding reflectively and makes it available through binding once
 * createRootView has run.
 */
package hu.obroria.framework.core.ui.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import hu.obroria.framework.core.BR
import hu.obroria.framework.core.util.getGenericClass
import kotlin.reflect.full.functions

abstract class BaseActivity<TBinding : ViewDataBinding> : hu.obroria.framework.core.ui.BaseActivity() {
  lateinit var binding: TBinding

  @Suppress("UNCHECKED_CAST")
  final override fun createRootView(): View {
    // Takes the first function named inflate with exactly one parameter. If none exists, first
    // throws and binding stays uninitialized.
    val inflateMethod = getGenericClass(this, 0).functions.first { it.name == "inflate" && it.parameters.size == 1 }
    binding = inflateMethod.call(LayoutInflater.from(this)) as TBinding
    with(binding) {
      lifecycleOwner = this@BaseActivity
      setVariable(BR.viewmodel, viewModel)
    }
    return binding.root
  }
}
