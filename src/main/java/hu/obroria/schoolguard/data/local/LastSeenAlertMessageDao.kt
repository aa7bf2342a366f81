/*
 * Declares storage for one AlertMessage item through ItemDao.
 */
package hu.obroria.schoolguard.data.local

import hu.obroria.framework.core.data.local.ItemDao
import hu.obroria.schoolguard.data.model.AlertMessage

interface LastSeenAlertMessageDao : ItemDao<AlertMessage>
