/*
 * Requests the command's permissions through an RxPermissions instance made for the screen
 * activity, then hands the resulting Observable to the command's callback.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import androidx.fragment.app.FragmentActivity
import hu.obroria.framework.core.injection.CoreModule
import toothpick.InjectConstructor

@InjectConstructor
class RequestPermissionExecutorImpl(
    private val factory: CoreModule.RxPermissionsFactory
) : RequestPermission.Executor {
    /**
     * The context must be a FragmentActivity for the cast, and
     * ActivityEventBusImpl.requestPermissions passes the Observable on through its SingleSubject.
     */
    override fun execute(context: Context, command: RequestPermission) {
        // The Observable emits whether every permission was granted.
        factory.create(context as FragmentActivity).request(*command.permissions)
            .let { command.responseCallback(it) }
    }
}
