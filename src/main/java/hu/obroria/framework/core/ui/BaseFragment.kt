package hu.obroria.framework.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import hu.obroria.framework.core.injection.ActivityCommandBindings
import hu.obroria.framework.core.injection.ActivityModule
import hu.obroria.framework.core.util.appScope
import toothpick.Toothpick
import toothpick.config.Module
import toothpick.ktp.KTP

/**
 * A fragment with its own Toothpick scope under the app scope, holding [ActivityModule] (of its
 * activity), [ActivityCommandBindings] and the screen's [bindings]. The injected [viewModel]
 * observes the fragment's lifecycle, and the commands it sends run on the fragment's activity.
 */
abstract class BaseFragment : Fragment() {
    abstract val viewModel: BaseViewModel

    open val bindings: Module.() -> Unit = {}

    abstract fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KTP.appScope()
            .openSubScope(this)
            .installModules(ActivityModule(requireActivity()), ActivityCommandBindings, Module().apply(bindings))
            .inject(this)
        lifecycle.addObserver(viewModel)
        viewModel.bindFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createRootView(inflater, container, savedInstanceState)

    override fun onDestroy() {
        super.onDestroy()
        Toothpick.closeScope(this)
    }
}
