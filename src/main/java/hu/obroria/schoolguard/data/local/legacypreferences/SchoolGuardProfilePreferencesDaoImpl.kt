/*
 * Keeps the SchoolGuardProfile in shared preferences under the "profile" key, with no overrides of
 * the base DAO's behaviour.
 */
package hu.obroria.schoolguard.data.local.legacypreferences

import hu.obroria.framework.sharedpreferences.data.local.SharedPreferences
import hu.obroria.schoolguard.data.model.SchoolGuardProfile
import toothpick.InjectConstructor

@InjectConstructor
internal class SchoolGuardProfilePreferencesDaoImpl :
    SharedPreferences.ItemDao<SchoolGuardProfile>("profile"),
    SchoolGuardProfilePreferencesDao
