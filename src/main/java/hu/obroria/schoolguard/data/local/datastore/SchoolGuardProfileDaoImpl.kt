/*
 * Keeps the SchoolGuard profile as a single DataStore item under the key "profile", reusing
 * ItemDao storage with the same true flag as the token DAO.
 */
package hu.obroria.schoolguard.data.local.datastore

import hu.obroria.framework.datastore.data.local.DataStore
import hu.obroria.schoolguard.data.local.SchoolGuardProfileDao
import hu.obroria.schoolguard.data.model.SchoolGuardProfile
import toothpick.InjectConstructor

@InjectConstructor
internal class SchoolGuardProfileDaoImpl :
    DataStore.ItemDao<SchoolGuardProfile>(KEY, true),
    SchoolGuardProfileDao {
    companion object {
        const val KEY = "profile"
    }
}
