/*
 * Answers root detection by delegating each read of rooted to a RootBeer checker built once from
 * the application.
 */
package hu.obroria.framework.core.data.service.rootedDeviceDetected

import android.app.Application
import com.scottyab.rootbeer.RootBeer
import toothpick.InjectConstructor

@InjectConstructor
class DetectRootedDeviceImpl(application: Application) : DetectRootedDevice {
    private val rootBeer = RootBeer(application)

    /**
     * Not cached, so every read runs the RootBeer checks again.
     */
    override val rooted: Boolean
        get() = rootBeer.isRooted
}
