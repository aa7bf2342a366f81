/*
 * Declares the item DAO contract for the SchoolGuardProfile kept in legacy preferences.
 */
package hu.obroria.schoolguard.data.local.legacypreferences

import hu.obroria.framework.core.data.local.ItemDao
import hu.obroria.schoolguard.data.model.SchoolGuardProfile

interface SchoolGuardProfilePreferencesDao : ItemDao<SchoolGuardProfile>
