package hu.obroria.framework.core.data.service.security

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.provider.Settings
import android.telephony.TelephonyManager
import hu.obroria.framework.core.data.service.rootedDeviceDetected.DetectRootedDevice
import hu.obroria.framework.core.injection.CoreModule
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.inject.Named
import kotlin.jvm.Throws
import toothpick.InjectConstructor

@InjectConstructor
class TamperingProtectionImpl(
    private val application: Application,
    private val detectRootedDevice: DetectRootedDevice,
    private val telephonyManager: TelephonyManager,
    private val packageManager: PackageManager,
    private val contentResolver: ContentResolver,
    @Named(CoreModule.Keys.DEBUG_ENABLED) private val debugMode: Boolean?,
    @Named(CoreModule.Keys.FLAVOR_ENV) private val flavorEnv: String,
    @Named(CoreModule.Keys.SIGNATURES) private val signatures: List<String>,
) : TamperingProtection {
    /**
     * This method is responsible for checking if a given list of [files] exists. It iterates through each file in the list and checks if it exists. If any file is found, it returns true. Otherwise, it returns false.
     *
     * @param files the list of files to be checked for existence.
     * @return true if any of the files in the list exist.
     */
    private fun checkFiles(files: Array<String>): Boolean {
        // Stops at the first path that exists. Relative names such as "x86.prop" resolve against
        // the process working directory.
        return files.any { File(it).exists() }
    }


    /**
     * List of QEMU piped files to scan
     */
    private val PIPES = arrayOf("/dev/socket/qemud", "/dev/qemu_pipe")

    /**
     * List of x86 files to check
     */
    private val X86_FILES = arrayOf(
        "ueventd.android_x86.rc",
        "x86.prop",
        "ueventd.ttVM_x86.rc",
        "init.ttVM_x86.rc",
        "fstab.ttVM_x86",
        "fstab.vbox86",
        "init.vbox86.rc",
        "ueventd.vbox86.rc"
    )

    /**
     * List of Andy Os files to check
     */
    private val ANDY_FILES = arrayOf("fstab.andy", "ueventd.andy.rc")

    /**
     * List of Nox Files to check
     */
    private val NOX_FILES = arrayOf("fstab.nox", "init.nox.rc", "ueventd.nox.rc")

    /**
     * List of Genymotion files to check
     */
    private val GENY_FILES = arrayOf("/dev/socket/genyd", "/dev/socket/baseband_genyd")

    /**
     * Manufacturers that are not reported as emulators by the radio version / tablet heuristic
     */
    private val whiteList = listOf("Samsung", "samsung", "Xiaomi", "xiaomi", "Cat", "cat")

    /**
     * List of known app stores
     */
    private val stores = listOf("com.android.vending", "com.huawei.appmarket")

    /**
     * Retrieves the package name of the installer of the application using the packageManager.
     * @return the installer package name, or null if it can't be determined
     */
    private fun getInstallerPackageName(): String? {
        // Any failure, such as an unknown package, yields null, and isApprovedInstaller then
        // returns false.
        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(application.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION") packageManager.getInstallerPackageName(application.packageName)
            }
        }.getOrNull()
    }

    /**
     * @param sig certificate signature as byte array
     * @return SHA-1 for the provided [sig] byte array as an upper-case hex string
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun getSHA1(sig: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA1")
        digest.update(sig)
        return digest.digest().toHex().uppercase()
    }

    /**
     * This method responsible for detect root access and ADB debugging
     * @return true if the device is rooted, ADB is enabled and the device is plugged in over USB or AC
     */
    override val isRootedDeviceConnected: Boolean
        get() {
            // A missing setting defaults to 0, so ADB counts as disabled.
            val adbEnabled = Settings.Global.getInt(contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
            val rooted = detectRootedDevice.rooted
            // With a null receiver this only reads the last sticky battery intent; no receiver
            // stays registered.
            val intent = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                application.registerReceiver(null, ifilter)
            }
            // -1 is used when there is no sticky battery broadcast, which counts as unplugged.
            // Wireless charging is never counted as plugged.
            val plugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
            return rooted && adbEnabled &&
                    (plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC)
        }

    /**
     * Uses several heuristics to determine whether the code is running in an emulator: specific hardware, product,
     * board and build flags commonly found in emulator environments (such as "goldfish" or "ranchu") and
     * Build.MANUFACTURER values associated with emulators (such as "Genymotion" and "Genymobile").
     * If none of these match, a device without a real radio version is treated as an emulator unless it is a tablet
     * or its manufacturer is in [whiteList].
     * @return if detected running environment is emulator (simulated device) return true
     */
    override val isRunningInEmulator: Boolean
        get() {
            // && binds tighter than ||. So BRAND and DEVICE must both start with "generic", and
            // the final clause needs no real radio version, not a tablet and not a whitelisted
            // manufacturer. The whiteList match is exact after trim, so "SAMSUNG" is not
            // whitelisted.
            return Build.MANUFACTURER.contains("Genymotion") || Build.MODEL.contains("google_sdk") || Build.MODEL.lowercase(
                Locale.ROOT
            ).contains("droid4x") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "vbox86" || Build.HARDWARE.lowercase(
                Locale.ROOT
            ).contains("nox") || Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" || Build.PRODUCT == "sdk_x86" || Build.PRODUCT == "vbox86p" || Build.PRODUCT.lowercase(
                Locale.ROOT
            ).contains("nox") || Build.BOARD.lowercase(Locale.ROOT)
                .contains("nox") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || Build.HARDWARE.contains("ranchu") || Build.HARDWARE.lowercase(
                Locale.ROOT
            ).contains("andy") || Build.HARDWARE.lowercase(Locale.ROOT)
                .contains("arc") || "sdk_gphone64_arm64" == Build.PRODUCT || "sdk_google" == Build.PRODUCT || "arc" == Build.PRODUCT || "emulator" == Build.PRODUCT || "simulator" == Build.PRODUCT || Build.MODEL.lowercase(Locale.ROOT).contains("andy") || Build.MANUFACTURER.contains(
                "Genymobile"
            ) || Build.MANUFACTURER.lowercase(Locale.ROOT)
                .contains("andy") || Build.BOARD.lowercase(Locale.ROOT)
                .contains("piranha") || (Build.getRadioVersion().isNullOrEmpty() || Build.getRadioVersion() == "1.0.0.0") && !checkTablet() && !whiteList.contains(
                Build.MANUFACTURER.trim()
            )
        }

    @Throws(
        PackageManager.NameNotFoundException::class, IOException::class, NoSuchAlgorithmException::class
    )
    override fun isTamperingDetected(): Boolean {
        // Short-circuit order matters. When detection is disabled, no check runs and nothing can
        // throw. Cheap Build checks run before file I/O, and signature hashing, the only step that
        // throws, runs last.
        return isTamperingDetectEnabled && (isRunningInEmulator || isDebuggable || isDebuggerAttached || checkEmulatorFiles() || isRootedDeviceConnected || validateAppSignature())
    }


    /**
     * A null debugMode counts as not debug, so a prod flavor with no debug_mode value has
     * detection enabled.
     */
    override val isTamperingDetectEnabled: Boolean
        get() = flavorEnv == "prod" && debugMode != true

    /**
     * The flag comes from the manifest's debuggable setting of the installed build.
     */
    override val isDebuggable: Boolean
        get() = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override val isDebuggerAttached: Boolean
        get() = Debug.isDebuggerConnected() || Debug.waitingForDebugger()

    override fun checkEmulatorFiles(): Boolean {
        return (checkFiles(GENY_FILES) || checkFiles(ANDY_FILES) || checkFiles(NOX_FILES) || checkFiles(
            X86_FILES
        ) || checkFiles(PIPES))
    }

    /**
     * A null installer, for example an adb or sideloaded install, is not in stores, so the result
     * is false.
     */
    override fun isApprovedInstaller(): Boolean = stores.contains(getInstallerPackageName())

    @SuppressLint
    @Throws(
        PackageManager.NameNotFoundException::class, IOException::class, NoSuchAlgorithmException::class
    )
    override fun validateAppSignature(): Boolean {
        val apkContentsSigners: Array<out Signature>
        // On P+ only the current apkContentsSigners are checked, not earlier certificates in the
        // rotation history.
        apkContentsSigners = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(
                application.packageName, PackageManager.GET_SIGNING_CERTIFICATES
            ).signingInfo.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(application.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        val appSignatures: List<String> = apkContentsSigners.map { signature ->
            getSHA1(signature.toByteArray())
        }
        // One matching signer is enough. Fingerprints must be upper-case hex with no separators;
        // for example, bytes 0x0A 0xFF give "0AFF".
        val intentSet = appSignatures.intersect(signatures.toSet())
        return intentSet.isEmpty()
    }

    /**
     * Checks if the current device is a tablet: devices without telephony features report phone type NONE.
     *
     * @return true if the current device is a tablet, false otherwise.
     */
    private fun checkTablet(): Boolean {
        // Devices with no telephony radio report PHONE_TYPE_NONE.
        return telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE
    }

    /**
     * Formats each byte as a two-digit lower-case hexadecimal value and joins them with the Kotlin joinToString function, with no separator.
     *
     * @return a hexadecimal string representation of the byte array.
     */
    @Throws(IOException::class)
    private fun ByteArray.toHex(): String {
        // "%02x" formats a Byte as unsigned, so -1 becomes "ff" and 10 becomes "0a". Every byte
        // gives exactly two characters.
        return joinToString(separator = "", prefix = "", postfix = "") { byte -> "%02x".format(byte) }
    }
}
