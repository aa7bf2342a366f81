/*
 * Declares storage for one SchoolGuardProfile item through ItemDao.
 */
package hu.obroria.schoolguard.data.local

import hu.obroria.framework.core.data.local.ItemDao
import hu.obroria.schoolguard.data.model.SchoolGuardProfile

interface SchoolGuardProfileDao : ItemDao<SchoolGuardProfile>
