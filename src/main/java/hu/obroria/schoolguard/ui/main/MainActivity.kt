/*
 * Main screen host: the injected view model comes from the bindings module, which maps
 * MainViewModel to MainViewModelImpl, and the app theme overlay is applied first.
 */
package hu.obroria.schoolguard.ui.main

import android.os.Bundle
import hu.obroria.framework.core.ui.databinding.BaseActivity
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.databinding.MainActivityBinding
import javax.inject.Inject
import toothpick.config.Module
import toothpick.ktp.binding.bind

class MainActivity:
    BaseActivity<MainActivityBinding>() {

    @Inject
    override lateinit var viewModel: MainViewModel

    // Binds the view model interface to its implementation for this screen.
    override val bindings: Module.() -> Unit = {
        bind<MainViewModel>().toClass<MainViewModelImpl>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme only affects views inflated after it, so it must precede super.onCreate.
        setTheme(R.style.ThemeOverlay_SchoolGuard_App)
        super.onCreate(savedInstanceState)
    }
}
