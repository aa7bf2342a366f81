package hu.obroria.framework.core.ui.event

import android.content.Context
import kotlin.reflect.KClass

/**
 * A command a view model sends to its screen. The screen's scope resolves [executorClass] (bound in
 * ActivityCommandBindings) and runs the command with it.
 */
interface ActivityCommand {
    val executorClass: KClass<out Executor<out ActivityCommand>>

    interface Executor<T : ActivityCommand> {
        fun execute(context: Context, command: T)
    }
}
