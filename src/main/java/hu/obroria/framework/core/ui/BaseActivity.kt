package hu.obroria.framework.core.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import hu.obroria.framework.core.injection.ActivityCommandBindings
import hu.obroria.framework.core.injection.ActivityModule
import hu.obroria.framework.core.util.appScope
import toothpick.Toothpick
import toothpick.config.Module
import toothpick.ktp.KTP

/**
 * An activity with its own Toothpick scope under the app scope, holding [ActivityModule],
 * [ActivityCommandBindings] and the screen's [bindings]. The injected [viewModel] observes the
 * activity's lifecycle, and the commands it sends run on this activity.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract val viewModel: BaseViewModel

    open val bindings: Module.() -> Unit = {}

    abstract fun createRootView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KTP.appScope()
            .openSubScope(this)
            .installModules(ActivityModule(this), ActivityCommandBindings, Module().apply(bindings))
            .inject(this)
        setContentView(createRootView())
        lifecycle.addObserver(viewModel)
        viewModel.bindActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Toothpick.closeScope(this)
    }
}
