/*
 * Launches the command's Uri with a default CustomTabsIntent, built fresh on every call with no
 * toolbar color or other customization.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent
import toothpick.InjectConstructor

@InjectConstructor
class OpenUrlEmbeddedExecutorImpl : OpenUrlEmbedded.Executor {
    override fun execute(context: Context, command: OpenUrlEmbedded) {
        CustomTabsIntent.Builder()
            .build()
            .launchUrl(context, command.uri)
    }
}
