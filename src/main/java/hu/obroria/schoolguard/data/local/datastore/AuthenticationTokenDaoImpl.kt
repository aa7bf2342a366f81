/*
 * Stores the authentication token as one DataStore item under the key "authenticationToken", using
 * the ItemDao base class with its flag set to true.
 */
package hu.obroria.schoolguard.data.local.datastore

import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.datastore.data.local.DataStore
import toothpick.InjectConstructor

@InjectConstructor
internal class AuthenticationTokenDaoImpl :
    DataStore.ItemDao<AuthenticationToken>(KEY, true),
    AuthenticationTokenDao {
    companion object {
        const val KEY = "authenticationToken"
    }
}
