/*
 * Declares the item DAO contract for the legacy authentication token record.
 */
package hu.obroria.schoolguard.data.local.legacypreferences

import hu.obroria.framework.core.data.local.ItemDao

interface AuthenticationTokenPreferencesDao : ItemDao<AuthenticationTokenLegacy>
