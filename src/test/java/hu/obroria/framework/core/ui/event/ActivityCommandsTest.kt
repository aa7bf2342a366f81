/*
 * Drives the activity event bus end to end on a Robolectric MainActivity: commands sent from the
 * view model become toasts, snackbars, started activities and services, navigation steps, dialogs,
 * permission answers, keyboard hiding and finishing. Each step sends commands, then calls idle so
 * the queued work on the main looper runs before assertions read the Android shadows. The second
 * test maps each way of closing a confirmation dialog to its DialogResponse. The third checks that
 * commands sent while the view model has no live screen wait for its next one, and that a failing
 * command reaches the view model's error handler without stopping the commands after it.
 * LazyApplication defers creating the application until a test first touches it.
 */
package hu.obroria.framework.core.ui.event

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.actions.hasActionButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.petarmarijanovic.rxactivityresult.Result
import hu.obroria.framework.core.ui.confirmationDialog
import hu.obroria.framework.core.util.appScope
import hu.obroria.framework.core.util.data.DialogResponse
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.SoftwareAndroidKeyStore
import hu.obroria.schoolguard.dialogTexts
import hu.obroria.schoolguard.installBrowser
import hu.obroria.schoolguard.idle
import hu.obroria.schoolguard.resetApp
import hu.obroria.schoolguard.startMain
import hu.obroria.schoolguard.texts
import hu.obroria.schoolguard.waitFor
import hu.obroria.schoolguard.ui.main.MainActivity
import hu.obroria.schoolguard.ui.main.MainViewModelImpl
import hu.obroria.schoolguard.ui.notifications.NotificationsService
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import toothpick.ktp.KTP

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ActivityCommandsTest {
    companion object {
        /**
         * Runs once per class, before the application starts and needs keys for its encrypted
         * stores.
         */
        @JvmStatic @BeforeClass fun keyStore() = SoftwareAndroidKeyStore.install()
    }

    @After fun tearDown() = resetApp()

    /** The main screen once its Login command has gone out. */
    private fun startMainAfterLogin() = startMain().also { main ->
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // Clears the recorded Login intent, so later nextStartedActivity reads return only intents
        // the test's own commands started.
        shadowOf(main).clearNextStartedActivities()
    }

    @Test
    fun viewModelCommandsRunOnTheMainScreen() {
        val main = startMainAfterLogin()
        val vm = main.viewModel
        // Several commands can go in one call; both run before idle returns.
        vm.sendCommands(Toast(R.string.app_name), Snackbar(R.string.logout))
        idle()
        assertEquals(main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        // The snackbar is found by searching every text under the content view.
        assertTrue(main.getString(R.string.logout) in texts(main.findViewById(android.R.id.content)))

        val uri = Uri.parse("https://127.0.0.1/doc")
        // The assertions below show what each command yields: OpenUri sets both data and type,
        // OpenUrlEmbedded starts a custom tab whose intent carries a session extra, and Contact
        // starts a dial intent.
        vm.sendCommands(OpenUri(uri, "text/html", null), OpenUrlEmbedded(uri), Contact("+3612345"))
        idle()
        val (dial, tab, view) = List(3) { shadowOf(main).nextStartedActivity } // latest first
        assertEquals(listOf(Intent.ACTION_VIEW, uri, "text/html"), listOf(view.action, view.data, view.type))
        assertTrue(tab.data == uri && tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        // The dial data is a tel URI; schemeSpecificPart drops the scheme and leaves the bare
        // number.
        assertEquals(Intent.ACTION_DIAL to "+3612345", dial.action to dial.data!!.schemeSpecificPart)
        vm.sendCommands(StartActivityForResult(Intent("test.PICK"), 7))
        idle()
        assertEquals(7, shadowOf(main).nextStartedActivityForResult.requestCode)
        var result: Result? = null
        // Each extra is a triple of key, value and the value's class.
        val extras = listOf(Triple<String, Any, Class<*>?>("profileId", "INST1:U1", String::class.java))
        // The callback gets the result stream; subscribing inside it stores the Result once the
        // started activity returns.
        vm.sendCommands(NavigateToForResult(MainActivity::class, extras, Intent.FLAG_ACTIVITY_SINGLE_TOP) { it.subscribe { r -> result = r } })
        idle()
        val forResult = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("INST1:U1", forResult.getStringExtra("profileId"))
        assertTrue(forResult.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
        // Feeding a result back through the shadow is what completes that stream and sets result.
        shadowOf(main).receiveResult(forResult, Activity.RESULT_OK, null)
        idle()
        assertEquals(Activity.RESULT_OK, result!!.resultCode)

        // START and STOP go in separate calls; the application shadow records both, checked in the
        // same order.
        vm.sendCommands(ControlService(NotificationsService::class, ControlService.Task.START))
        vm.sendCommands(ControlService(NotificationsService::class, ControlService.Task.STOP))
        idle()
        val service = NotificationsService::class.java.name
        assertEquals(service, shadowOf(main.application).nextStartedService.component!!.className)
        assertEquals(service, shadowOf(main.application).nextStoppedService.component!!.className)

        val nav = main.findNavController(R.id.fcvMainContent)
        // Navigates by graph destination with arguments; the assertion reads the controller's
        // current destination.
        vm.sendCommands(NavigateWithGraph(R.id.notificationsFragment, R.id.fcvMainContent, bundleOf("profileId" to "INST1:U1")))
        idle()
        assertEquals(R.id.notificationsFragment, nav.currentDestination!!.id)
        vm.sendCommands(NavigateTo(R.id.launcherFragment, R.id.fcvMainContent))
        idle()
        assertEquals(R.id.launcherFragment, nav.currentDestination!!.id)
        // Up pops the launcher destination and returns to the notifications destination pushed
        // before it.
        vm.sendCommands(NavigateUp(R.id.fcvMainContent))
        idle()
        assertEquals(R.id.notificationsFragment, nav.currentDestination!!.id)

        // A progress of 42.9 shows as "42%", so the fraction is dropped rather than rounded up.
        vm.sendCommands(ProgressDialog(ProgressDialog.Task.SHOW), ProgressDialog(ProgressDialog.Task.UPDATE, progress = 42.9))
        idle()
        val progress = ShadowDialog.getLatestDialog()
        assertEquals("42%", progress.findViewById<TextView>(R.id.percent).text.toString())
        // Dismissing the progress dialog and opening a bottom sheet in one batch leaves the bottom
        // sheet as the latest dialog.
        vm.sendCommands(ProgressDialog(ProgressDialog.Task.DISMISS), BottomSheet(R.layout.fm_text_error))
        idle()
        assertFalse(progress.isShowing)
        assertTrue(ShadowDialog.getLatestDialog().let { it is BottomSheetDialog && it.isShowing })

        val imm = main.getSystemService(InputMethodManager::class.java)
        // The keyboard is shown first, so HideKeyboard has a visible input to hide.
        imm.showSoftInput(main.window.decorView, 0)
        // The permission is granted beforehand, so the request answers true without a prompt.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        // Requested through the bus for the view model class; test() subscribes before the
        // commands run, so the answer is recorded.
        val granted = vm.activityEventBus.requestPermissions(MainViewModelImpl::class, arrayOf(Manifest.permission.CAMERA)).test()
        vm.sendCommands(HideKeyboard, FinishActivityWithResult(Activity.RESULT_OK))
        idle()
        granted.assertValue(true)
        assertFalse(shadowOf(imm).isSoftInputVisible)
        assertTrue(main.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(main).resultCode)
    }

    @Test
    fun alertAnswersHowItWasClosed() {
        val main = startMainAfterLogin()
        // For each closing action a fresh confirmation dialog is opened, closed that way, and its
        // single answer is collected in order.
        val answers = listOf<(MaterialDialog) -> Unit>(
            { it.getActionButton(WhichButton.POSITIVE).performClick() },
            { it.getActionButton(WhichButton.NEGATIVE).performClick() },
            { it.cancel() },
            { it.dismiss() }
        ).map { close ->
            val answer = main.viewModel.confirmationDialog(R.string.dialog_logout_message, R.string.logout).test()
            idle()
            assertTrue(main.getString(R.string.dialog_logout_message) in dialogTexts())
            close(ShadowDialog.getLatestDialog() as MaterialDialog)
            idle()
            // The answer stream must have completed with exactly one value, so closing the dialog
            // ends it.
            answer.assertComplete().values().single()
        }
        assertEquals(listOf(DialogResponse.POSITIVE, DialogResponse.NEGATIVE, DialogResponse.CANCELED, DialogResponse.DISMISSED), answers)

        // an alert has its one button, also in the Single form
        val alert = with(main.viewModel as MainViewModelImpl) { Single.just(1).displayAlert(R.string.logout) }.test()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // An alert offers no negative button, unlike the confirmation dialog above.
        assertFalse(dialog.hasActionButton(WhichButton.NEGATIVE))
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        alert.assertResult(DialogResponse.POSITIVE to 1)
    }

    @Test
    fun commandsWaitForAScreenOfTheirViewModelAndErrorsReachItsHandler() {
        installBrowser(RuntimeEnvironment.getApplication())
        val bus = KTP.appScope().getInstance(ActivityEventBus::class.java)
        // Sent before any MainActivity exists, so no toast can appear yet.
        bus.sendCommand(MainViewModelImpl::class, Toast(R.string.app_name))
        idle()
        assertNull(ShadowToast.getLatestToast())
        // The first screen of the view model receives the queued toast once it is set up.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertEquals(first.get().getString(R.string.app_name), ShadowToast.getTextOfLatestToast())

        // a destroyed screen takes no more commands: they wait for the next screen of the view model
        first.pause().stop().destroy()
        // Sent after the first screen was destroyed and before another exists, so no dialog shows
        // yet.
        bus.sendCommand(MainViewModelImpl::class, Alert(R.string.logout))
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        // The pending alert is shown on this new screen, not dropped.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(next.getString(R.string.logout) in dialogTexts())

        // an executor's error goes to the view model's genericErrorHandler; the next commands still run
        next.viewModel.sendCommands(NavigateTo(R.id.launcherFragment), Toast(R.string.logout))
        idle()
        assertTrue(dialogTexts().any { "does not reference a View" in it })
        assertEquals(next.getString(R.string.logout), ShadowToast.getTextOfLatestToast())
    }
}
