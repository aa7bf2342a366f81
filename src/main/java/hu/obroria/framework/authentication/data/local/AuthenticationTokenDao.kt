/*
 * Specializes the generic item DAO for authentication tokens, adding no members.
 */
package hu.obroria.framework.authentication.data.local

import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.core.data.local.ItemDao

interface AuthenticationTokenDao : ItemDao<AuthenticationToken>
