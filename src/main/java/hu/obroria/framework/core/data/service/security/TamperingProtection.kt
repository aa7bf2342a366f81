package hu.obroria.framework.core.data.service.security

import android.content.pm.PackageManager
import java.io.IOException
import java.security.NoSuchAlgorithmException
import kotlin.jvm.Throws

/**
 * Api tamper protection from often attacks
 */
interface TamperingProtection {
    /**
     * Checks is tampering of the app is detected or not
     * The following conditions are considered:
     *  - [isRunningInEmulator] ?
     *  - [isDebuggable] ?
     *  - [isDebuggerAttached] ?
     *  - [checkEmulatorFiles] ?
     *  - [isRootedDeviceConnected] (especially if ADB is enabled) ?
     *  - [validateAppSignature] ?
     *
     * @return detected or not tampering
     */
    @Throws(
        PackageManager.NameNotFoundException::class,
        IOException::class,
        NoSuchAlgorithmException::class
    )
    /**
     * Callers must handle the listed exceptions, which come from reading and hashing the signing
     * certificates.
     */
    fun isTamperingDetected(): Boolean

    /**
     * This method responsible for detect root access and ADB debugging
     * @return true if the device is rooted, ADB is enabled and the device is plugged in over USB or AC
     */
    val isRootedDeviceConnected: Boolean

    /**
     * @return true if the flavor is "prod" and debugMode is not true
     */
    val isTamperingDetectEnabled: Boolean

    /**
     * @return is application marked as debuggable
     */
    val isDebuggable: Boolean

    /**
     * @return true, is the debugger is connected remotely or a debugger is waiting for the connection
     */
    val isDebuggerAttached: Boolean

    /**
     * @return if detected running environment is emulator (simulated device) return true
     */
    val isRunningInEmulator: Boolean

    /**
     * @return true if the app was installed by one of the known app stores
     */
    fun isApprovedInstaller(): Boolean

    /**
     * Checks app's signature in runtime to detect the app has been modified.
     * @return true if none of the app's signing certificates match the expected fingerprints (the app may be modified), else false.
     */
    @Throws(
        PackageManager.NameNotFoundException::class,
        IOException::class,
        NoSuchAlgorithmException::class
    )
    /**
     * The result is inverted: true means no signer matched, so tampering is suspected.
     */
    fun validateAppSignature(): Boolean

    /**
     * Checks whether any of the known emulator specific files exists.
     *
     * @return true if any of the known emulator files exist.
     */
    fun checkEmulatorFiles(): Boolean

}
