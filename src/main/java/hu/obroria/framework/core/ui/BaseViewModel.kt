package hu.obroria.framework.core.ui

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import hu.obroria.framework.core.ui.event.ActivityCommand
import hu.obroria.framework.core.ui.event.ActivityEventBus

/**
 * A screen's view model: it observes the screen's lifecycle and sends it commands through the
 * [activityEventBus].
 */
interface BaseViewModel : DefaultLifecycleObserver {
    var activityEventBus: ActivityEventBus

    fun sendCommands(vararg command: ActivityCommand)

    /**
     * Sends one command to this view model's screen.
     */
    fun postEvent(command: ActivityCommand) = sendCommands(command)

    fun dispose()

    fun <TLifecycleOwnerActivity> bindActivity(owner: TLifecycleOwnerActivity)
            where TLifecycleOwnerActivity : Activity, TLifecycleOwnerActivity : LifecycleOwner

    fun <TLifecycleOwnerFragment> bindFragment(owner: TLifecycleOwnerFragment)
            where TLifecycleOwnerFragment : Fragment, TLifecycleOwnerFragment : LifecycleOwner

    fun onViewReady()
}
