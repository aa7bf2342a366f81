/*
 * Executor for None whose execute returns at once without touching the context.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import toothpick.InjectConstructor

@InjectConstructor
class NoneExecutorImpl : None.Executor {
    override fun execute(context: Context, command: None) {
    }
}
