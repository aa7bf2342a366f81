/*
 * Starts MainActivity with empty storage and a controllable network signal. It checks the
 * toolbar's version subtitle, the empty title, the hidden logout icon, and the network banner as
 * it follows the online subject, then that the Login command was sent and that no dialog opened.
 */
package hu.obroria.schoolguard

import android.view.View
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = SoftwareAndroidKeyStore.install()
    }

    @After fun tearDown() = resetApp()

    @Test
    fun startsWithVersionNetworkStateAndLoginWhenNothingIsStored() {
        // Starts offline, so the network error is visible until onNext(true) and idle hide it.
        val online = BehaviorSubject.createDefault(false)
        val main = startMain(online = online)
        with(main.binding) {
            assertEquals("Version 2.1.0 (2022101102)", tvToolbarSubTitle.text.toString())
            assertEquals("", tvToolbarTitle.text.toString())
            assertEquals(View.GONE, ivToolbarLogoutIcon.visibility)
            assertEquals(View.VISIBLE, tvNetworkError.visibility)
            online.onNext(true)
            idle()
            assertEquals(View.GONE, tvNetworkError.visibility)
        }
        assertLoginSent(main)
        // the defaults (latestBuild 0) ask no update question
        assertNull(ShadowDialog.getLatestDialog())
    }
}
