/*
 * Contract for streaming alert messages with read flags and recording the last seen message.
 */
package hu.obroria.schoolguard.data.service

import hu.obroria.schoolguard.data.model.AlertMessage
import io.reactivex.Observable

interface AlertMessageService {

    fun observeAlertNotifications(collectionPath: String): Observable<List<AlertMessage>>

    fun setLastSeenMessage(message: AlertMessage?)
}
