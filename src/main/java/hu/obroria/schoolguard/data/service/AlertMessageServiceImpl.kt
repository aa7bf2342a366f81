/*
 * Streams alert messages from a Firestore collection path and flags each one read or unread
 * against the creation time of the locally stored last seen message. The two streams are joined
 * with combineLatest, so a new message list or a last seen change re-marks the whole list.
 * setLastSeenMessage updates that stored message, and the change comes back through the same
 * stream.
 */
package hu.obroria.schoolguard.data.service

import hu.obroria.framework.core.util.datetime.DateTimeFactory
import hu.obroria.framework.firestore.data.service.FirestoreDaoFactory
import hu.obroria.schoolguard.data.local.AlertMessageDao
import hu.obroria.schoolguard.data.local.LastSeenAlertMessageDao
import hu.obroria.schoolguard.data.model.AlertMessage
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AlertMessageServiceImpl : AlertMessageService {

    @Inject
    lateinit var firestoreDaoFactory: FirestoreDaoFactory

    @Inject
    lateinit var lastSeenAlertMessageDao: LastSeenAlertMessageDao

    @Inject
    lateinit var dateTimeFactory: DateTimeFactory

    /**
     * Emits nothing until both streams have emitted; the startWith default makes the last seen
     * side emit at once.
     */
    override fun observeAlertNotifications(collectionPath: String): Observable<List<AlertMessage>> =
        Observables.combineLatest(
            observeMessages(collectionPath),
            observeLastSeenMessage()
        ).map { it.markMessagesRead() }

    /**
     * Fire-and-forget: the save or delete is subscribed without handling its result, and null
     * clears the stored message.
     */
    override fun setLastSeenMessage(message: AlertMessage?) {
        if (message != null) {
            lastSeenAlertMessageDao.save(message).subscribe()
        } else {
            lastSeenAlertMessageDao.delete().subscribe()
        }
    }

    /**
     * retry without a limit resubscribes on every error, so Firestore errors never reach the
     * subscriber.
     */
    private fun observeMessages(collectionPath: String): Observable<List<AlertMessage>> =
        firestoreDaoFactory.get(AlertMessageDao::class, collectionPath).observeAll().retry()

    // Without a stored last seen message, everything before today's start counts as seen
    private fun observeLastSeenMessage(): Observable<Instant> = lastSeenAlertMessageDao
        .observe()
        .retry()
        .map { it.extractCreatedAt() }
        .startWith(LocalDateTime.of(dateTimeFactory.getToday(), LocalTime.MIDNIGHT).toInstant(ZoneOffset.UTC))

    private fun Pair<List<AlertMessage>, Instant>.markMessagesRead(): List<AlertMessage> {
        val (messages, lastSeenMessageInstant) = this
        return messages.fold(arrayListOf()) { result, item ->
            item.read = lastSeenMessageInstant >= item.createdAt
            result.add(item)
            result
        }
    }

    private fun AlertMessage.extractCreatedAt(): Instant = createdAt
}
