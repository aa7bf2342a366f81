/*
 * Defines the authentication contract: an observable stream of authentication states, credential
 * lookup, interactive or credential-based login, logout, cancelling a login and extending the
 * active profile's token.
 */
package hu.obroria.framework.authentication.data.service

import android.content.Context

import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.authentication.data.model.Credential

import io.reactivex.Maybe
import io.reactivex.Observable

interface AuthenticationService {

    val state: Observable<AuthenticationState>

    fun getCredentials(): Maybe<Credential>

    fun login(context: Context)

    fun logout(context: Context)

    fun cancelLogin()

    fun login(
        credential: Credential,
        savePassword: Boolean
    )

    /**
     * The Maybe may complete without a token, and refreshUserData defaults to false.
     */
    fun extendTokenForActiveProfile(refreshUserData: Boolean = false): Maybe<AuthenticationToken>
}
