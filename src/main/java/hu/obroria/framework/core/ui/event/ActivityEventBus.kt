package hu.obroria.framework.core.ui.event

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import kotlin.reflect.KClass

/**
 * Carries commands from view models to the screens showing them. Everything is keyed by the view
 * model's class.
 */
interface ActivityEventBus {
    fun <T> registerActivity(owner: T, viewModelClass: KClass<*>) where T : Activity, T : LifecycleOwner

    fun <T> registerFragment(owner: T, viewModelClass: KClass<*>) where T : Fragment, T : LifecycleOwner

    fun registerErrorHandler(viewModelClass: KClass<*>, errorHandler: (Throwable) -> Unit)

    fun sendCommand(viewModelClass: KClass<*>, command: ActivityCommand)

    /**
     * Emits whether all [permissions] were granted on the view model's screen.
     */
    fun requestPermissions(viewModelClass: KClass<*>, permissions: Array<out String>): Observable<Boolean>
}
