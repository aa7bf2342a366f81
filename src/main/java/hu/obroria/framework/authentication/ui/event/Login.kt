/*
 * Defines the Login command as a single object and names its nested Executor interface as the type
 * that runs it.
 */
package hu.obroria.framework.authentication.ui.event

import hu.obroria.framework.core.ui.event.ActivityCommand
import kotlin.reflect.KClass

object Login : ActivityCommand {
    interface Executor : ActivityCommand.Executor<Login>
    override val executorClass: KClass<out ActivityCommand.Executor<out ActivityCommand>> = Executor::class
}
