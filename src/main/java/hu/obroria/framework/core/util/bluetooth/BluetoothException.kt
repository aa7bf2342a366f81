package hu.obroria.framework.core.util.bluetooth

import androidx.compose.runtime.internal.StabilityInferred

import hu.obroria.framework.core.util.exception.BaseException
import hu.obroria.framework.core.util.exception.HasReason

/**
 * Only subclasses can be created, since the constructor is protected.
 */
@StabilityInferred(1)
open class BluetoothException protected constructor() : BaseException(), HasReason {
    /**
     * Final and always null, so no subclass can report a Reason value through this function.
     */
    final override fun getReason(): BaseException.Reason? = null

    enum class Reason : BaseException.Reason {
        BLUETOOTH_NOT_AVAILABLE,
        BLUETOOTH_PERMISSION_DENIED,
        BLUETOOTH_TURNED_OFF,
        LOCATION_SERVICES_TURNED_OFF
    }
}
