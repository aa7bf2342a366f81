package hu.obroria.framework.core.ui.compose

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

/**
 * ComposeScreen
 *
 * Common Jetpack Compose part of [BaseActivity] and [BaseFragment].
 *
 * @see BaseActivity
 * @see BaseFragment
 */
interface ComposeScreen {

    /**
     * Content
     *
     * Jetpack Compose content to be injected into [createComposeView]
     *
     * @see createComposeView
     */
    val content: @Composable () -> Unit

    /**
     * Create Compose View
     *
     * Creates a view based on its activity context in which the [content] is displayed
     *
     * @receiver Activity whose context the [ComposeView] is created with
     * @see ComposeView
     */
    fun Activity.createComposeView(): ComposeView = ComposeView(this).apply {
        // Each call builds a new, independent ComposeView; content is composed once the view is
        // attached to a window.
        setContent(content)
    }
}
