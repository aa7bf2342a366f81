package hu.obroria.schoolguard

import android.app.Application
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import hu.obroria.framework.core.injection.CoreModule
import hu.obroria.framework.core.util.appScope
import hu.obroria.schoolguard.ui.main.MainActivity
import io.reactivex.Observable
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import toothpick.Toothpick
import toothpick.ktp.KTP
import toothpick.ktp.binding.bind
import toothpick.ktp.binding.module

/**
 * Starts the app (the test class needs @LazyApplication(ON)) with [server] as the remote config's server
 * side and [online] as the connectivity stream, with a browser installed, then MainActivity.
 */
fun startMain(
    server: Map<String, String>? = emptyMap(), online: Observable<Boolean> = Observable.just(true),
    bindings: toothpick.config.Module.() -> Unit = {}
): MainActivity {
    FirebaseRemoteConfig.serverValues = server?.toMutableMap()
    val app = RuntimeEnvironment.getApplication()
    KTP.appScope.installTestModules(module {
        bind<Observable<Boolean>>().withName(CoreModule.Keys.CONNECTIVITY).toInstance(online)
        bindings()
    })
    installBrowser(app)
    return Robolectric.buildActivity(MainActivity::class.java).also { mainController = it }.setup().get().also { idle() }
}

/** The controller of the MainActivity that [startMain] started last (to move it to the background and back). */
lateinit var mainController: ActivityController<MainActivity>

/** Clears what a started app leaves behind (call it in @After). */
fun resetApp() {
    Toothpick.reset()
    FirebaseApp.clearInstancesForTest()
    FirebaseRemoteConfig.serverValues = mutableMapOf()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [condition] holds (10 s at most). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(20)
    }
}

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of the dialog showing last, empty when none shows. */
fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

/** Waits for a dialog showing [text], clicks its [button]. */
fun answer(text: String, button: WhichButton) {
    waitFor { text in dialogTexts() }
    (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(button).performClick()
    idle()
}

/** Waits until the Login command has sent the authorization request to the browser. */
fun assertLoginSent(activity: Activity) {
    waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(AuthorizationManagementActivity::class.java.name, started.component?.className)
    assertTrue(started.getParcelableExtra<Intent>("authIntent")!!.data!!.path!!.endsWith("/connect/authorize"))
}

/** A device has a browser, which the Login's authorization request opens. */
fun installBrowser(app: Application) {
    val browser = ComponentName("org.browser", "org.browser.Main")
    shadowOf(app.packageManager).apply {
        installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
        addActivityIfNotPresent(browser)
        addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https")
        })
    }
}
