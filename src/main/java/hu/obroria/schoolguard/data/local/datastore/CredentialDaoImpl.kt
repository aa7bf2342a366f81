/*
 * Keeps one Credential under the "credentials" key via the DataStore item DAO, serving it through
 * the CredentialDao interface.
 */
package hu.obroria.schoolguard.data.local.datastore

import hu.obroria.framework.authentication.data.local.CredentialDao
import hu.obroria.framework.authentication.data.model.Credential
import hu.obroria.framework.datastore.data.local.DataStore
import toothpick.InjectConstructor

@InjectConstructor
internal class CredentialDaoImpl :
    DataStore.ItemDao<Credential>(KEY, true),
    CredentialDao {
    companion object {
        /**
         * Storage key handed to the base DAO constructor.
         */
        const val KEY = "credentials"
    }
}
