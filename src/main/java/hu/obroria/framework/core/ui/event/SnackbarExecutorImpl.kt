/*
 * Shows a Snackbar command's message briefly in a Material Snackbar that is anchored to the
 * activity's content view.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import android.view.View
import toothpick.InjectConstructor

@InjectConstructor
class SnackbarExecutorImpl : Snackbar.Executor {
    override fun execute(context: Context, command: Snackbar) {
        // The context must be an Activity, or the cast throws.
        val contentView = (context as Activity).findViewById<View>(android.R.id.content)
        com.google.android.material.snackbar.Snackbar
            .make(contentView, command.message, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT)
            .show()
    }
}
