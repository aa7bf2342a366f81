/*
 * Hides the soft keyboard of the activity that the event bus passes as the context.
 */
package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import toothpick.InjectConstructor

@InjectConstructor
class HideKeyboardExecutorImpl : HideKeyboard.Executor {
    override fun execute(context: Context, command: HideKeyboard) {
        val window = (context as Activity).window
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The focused view's window token is used when a view has focus, else the decor view's,
        // and flags 0 adds no condition on hiding.
        inputMethodManager.hideSoftInputFromWindow((window.currentFocus ?: window.decorView).windowToken, 0)
    }
}
