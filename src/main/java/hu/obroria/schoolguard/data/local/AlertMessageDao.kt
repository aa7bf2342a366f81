/*
 * Declares the alert message list store, with each AlertMessage keyed by an Instant.
 */
package hu.obroria.schoolguard.data.local

import hu.obroria.framework.core.data.local.ListDao
import hu.obroria.schoolguard.data.model.AlertMessage
import org.threeten.bp.Instant

interface AlertMessageDao : ListDao<Instant, AlertMessage>
