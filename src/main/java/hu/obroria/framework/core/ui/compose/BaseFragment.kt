package hu.obroria.framework.core.ui.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * BaseFragment
 *
 * A base class implementation of [BaseFragment] for screens created using Jetpack Compose.
 * It works by replacing the fragment's root view with a given [Composable][androidx.compose.runtime.Composable]
 * context.
 *
 * @see BaseFragment
 */
abstract class BaseFragment : hu.obroria.framework.core.ui.BaseFragment(), ComposeScreen {
    /**
     * Built with the activity as context; inflater and container are unused, and requireActivity
     * throws when the fragment is not attached.
     */
    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return requireActivity().createComposeView()
    }
}
