/*
 * A command that names a Service class and whether to start it or stop it.
 */
package hu.obroria.framework.core.ui.event

import android.app.Service
import kotlin.reflect.KClass

/**
 * Starts (in the foreground) or stops [service].
 */
data class ControlService(
    val service: KClass<out Service>,
    val task: Task
) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<ControlService>

    /**
     * START starts it in the foreground on Android O and later, and STOP stops it.
     */
    enum class Task {
        START, STOP
    }
}
