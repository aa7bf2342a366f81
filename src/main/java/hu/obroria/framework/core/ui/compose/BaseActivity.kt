package hu.obroria.framework.core.ui.compose

import android.view.View

/**
 * BaseActivity
 *
 * A base class implementation of [BaseActivity] for screens created using Jetpack Compose.
 * It works by replacing the activity's root view with a given [Composable][androidx.compose.runtime.Composable]
 * context.
 *
 * @see BaseActivity
 */
abstract class BaseActivity : hu.obroria.framework.core.ui.BaseActivity(), ComposeScreen {
    /**
     * The whole screen is a ComposeView showing content instead of an inflated layout.
     */
    override fun createRootView(): View = createComposeView()
}
