/*
 * Keeps the legacy token in shared preferences under "accessToken". Deleting it also marks legacy
 * authentication as off.
 */
package hu.obroria.schoolguard.data.local.legacypreferences

import hu.obroria.framework.sharedpreferences.data.local.SharedPreferences
import hu.obroria.schoolguard.data.service.ApplicationStatusManager
import io.reactivex.Completable
import javax.inject.Inject
import toothpick.InjectConstructor

@InjectConstructor
internal class AuthenticationTokenPreferencesDaoImpl :
    SharedPreferences.ItemDao<AuthenticationTokenLegacy>("accessToken"),
    AuthenticationTokenPreferencesDao {

    @Inject
    lateinit var appStatusManager: ApplicationStatusManager

    override fun delete(): Completable {
        // This runs when delete() is called, not on subscription, so the status flips even if the
        // returned Completable is never subscribed or fails.
        appStatusManager.onLegacyAuthenticationChange(false)
        return super.delete()
    }
}
