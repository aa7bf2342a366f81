package hu.obroria.framework.core.data.service.rootedDeviceDetected

interface DetectRootedDevice {
    /**
     * Whether the device is rooted.
     */
    val rooted: Boolean
}
