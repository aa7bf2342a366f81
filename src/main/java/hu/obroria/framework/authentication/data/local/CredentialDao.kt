/*
 * Specializes the generic item DAO for credentials, adding no members.
 */
package hu.obroria.framework.authentication.data.local

import hu.obroria.framework.authentication.data.model.Credential
import hu.obroria.framework.core.data.local.ItemDao

interface CredentialDao : ItemDao<Credential>
