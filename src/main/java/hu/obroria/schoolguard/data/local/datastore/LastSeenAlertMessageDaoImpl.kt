/*
 * Keeps the last seen AlertMessage under one DataStore key. The whole message object is stored
 * there, not a bare timestamp.
 */
package hu.obroria.schoolguard.data.local.datastore

import hu.obroria.framework.datastore.data.local.DataStore
import hu.obroria.schoolguard.data.local.LastSeenAlertMessageDao
import hu.obroria.schoolguard.data.model.AlertMessage
import toothpick.InjectConstructor

@InjectConstructor
internal class LastSeenAlertMessageDaoImpl :
    DataStore.ItemDao<AlertMessage>(KEY, true),
    LastSeenAlertMessageDao {
    companion object {
        /**
         * Storage key handed to the base DAO constructor.
         */
        const val KEY = "lastSeenMessageTimestamp"
    }
}
