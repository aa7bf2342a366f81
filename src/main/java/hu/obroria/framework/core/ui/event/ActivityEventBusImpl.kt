package hu.obroria.framework.core.ui.event

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import kotlin.reflect.KClass
import toothpick.InjectConstructor
import toothpick.Scope
import toothpick.Toothpick

/**
 * Commands sent for a view model class wait until a screen of that view model is registered, then
 * run one by one on the main thread with the executor resolved from that screen's scope. A screen
 * stays registered until it is destroyed. An executor's error goes to the view model's error
 * handler.
 */
@InjectConstructor
class ActivityEventBusImpl : ActivityEventBus {

    private class Screen(val owner: LifecycleOwner, val context: Context, val scope: Scope)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val screens = mutableMapOf<KClass<*>, Screen>()
    private val pendingCommands = mutableMapOf<KClass<*>, MutableList<ActivityCommand>>()
    private val errorHandlers = mutableMapOf<KClass<*>, (Throwable) -> Unit>()

    override fun <T> registerActivity(owner: T, viewModelClass: KClass<*>) where T : Activity, T : LifecycleOwner {
        register(viewModelClass, Screen(owner, owner, Toothpick.openScope(owner)))
    }

    override fun <T> registerFragment(owner: T, viewModelClass: KClass<*>) where T : Fragment, T : LifecycleOwner {
        register(viewModelClass, Screen(owner, owner.requireActivity(), Toothpick.openScope(owner)))
    }

    override fun registerErrorHandler(viewModelClass: KClass<*>, errorHandler: (Throwable) -> Unit) {
        runOnMain { errorHandlers[viewModelClass] = errorHandler }
    }

    override fun sendCommand(viewModelClass: KClass<*>, command: ActivityCommand) {
        runOnMain {
            pendingCommands.getOrPut(viewModelClass) { mutableListOf() }.add(command)
            executePending(viewModelClass)
        }
    }

    override fun requestPermissions(viewModelClass: KClass<*>, permissions: Array<out String>): Observable<Boolean> {
        val answer = SingleSubject.create<Observable<Boolean>>()
        sendCommand(viewModelClass, RequestPermission(arrayOf(*permissions)) { answer.onSuccess(it) })
        return answer.flatMapObservable { it }
    }

    private fun register(viewModelClass: KClass<*>, screen: Screen) {
        screens[viewModelClass] = screen
        screen.owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // A newer screen of the same view model may have replaced this one already.
                if (screens[viewModelClass] === screen) screens.remove(viewModelClass)
            }
        })
        // Posted, so the commands run after the screen has finished creating its views.
        mainHandler.post { executePending(viewModelClass) }
    }

    private fun executePending(viewModelClass: KClass<*>) {
        val screen = screens[viewModelClass] ?: return
        val commands = pendingCommands.remove(viewModelClass) ?: return
        commands.forEach { command ->
            try {
                @Suppress("UNCHECKED_CAST")
                val executor = screen.scope.getInstance(command.executorClass.java) as ActivityCommand.Executor<ActivityCommand>
                executor.execute(screen.context, command)
            } catch (e: Exception) {
                (errorHandlers[viewModelClass] ?: throw e).invoke(e)
            }
        }
    }

    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }
}
