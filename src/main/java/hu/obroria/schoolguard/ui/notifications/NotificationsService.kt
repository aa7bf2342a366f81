/*
 * Runs as a foreground service that keeps a notification with the stored profile's unread alert
 * count and posts one extra notification for each unread message that appears after the first
 * list. onCreate injects the dependencies, starts in the foreground with a count of zero, then
 * looks up the profile and subscribes to its message stream. Each list is copied and handed to
 * showMessages on the main thread. showMessages updates the service notification and compares the
 * list against the createdAt values seen in earlier lists to find new ones. The subscription lives
 * until onDestroy disposes it.
 */
package hu.obroria.schoolguard.ui.notifications

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import hu.obroria.framework.core.util.appScope
import hu.obroria.schoolguard.data.model.AlertMessage
import hu.obroria.schoolguard.data.service.AlertMessageService
import hu.obroria.schoolguard.data.service.NotificationFactory
import hu.obroria.schoolguard.data.service.SchoolGuardProfileService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import org.threeten.bp.Instant
import timber.log.Timber
import toothpick.ktp.KTP

/**
 * Foreground service that watches the stored profile's alert messages: its notification shows the
 * unread count, and every message arriving unread while it runs gets a notification of its own.
 */
class NotificationsService : Service() {

    @Inject
    lateinit var alertMessageService: AlertMessageService

    @Inject
    lateinit var notificationFactory: NotificationFactory

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var profileService: SchoolGuardProfileService

    /**
     * Holds the message subscription so onDestroy can stop it.
     */
    private val disposables = CompositeDisposable()

    // Messages of earlier emissions: only those arriving later count as new
    private val knownMessages = mutableSetOf<Instant>()

    /**
     * The first list only seeds knownMessages, so messages already there when the service starts
     * raise no alert of their own.
     */
    private var firstEmission = true

    /**
     * Alert notifications count up from the id after the service's own id, so they never replace
     * the service notification or each other.
     */
    private var nextNotificationId = SERVICE_NOTIFICATION_ID + 1

    /**
     * Injection has to come before startForeground, because the foreground notification is built
     * by the injected factory.
     */
    override fun onCreate() {
        super.onCreate()
        KTP.appScope.inject(this)
        startForeground(SERVICE_NOTIFICATION_ID, notificationFactory.getServiceNotification(this, 0))
        // A failed profile lookup or stream is only logged, and the service keeps running with a
        // count of zero.
        profileService.getProfile()
            .flatMapObservable { alertMessageService.observeAlertNotifications(it.profileId) }
            // AlertMessageService marks the same objects on later emissions, so copies are kept.
            .map { list -> list.map { it.copy() } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { showMessages(it) })
            .addTo(disposables)
    }

    /**
     * Example: the first list [A unread, B read] shows a count of 1 and posts nothing. A later
     * list [A, B, C unread] shows 2 and posts C under id 2. Messages are matched by createdAt
     * only, so two messages with the same timestamp count as one.
     */
    private fun showMessages(messages: List<AlertMessage>) {
        notificationManager.notify(
            SERVICE_NOTIFICATION_ID,
            notificationFactory.getServiceNotification(this, messages.count { !it.read })
        )
        if (!firstEmission) {
            messages.filter { !it.read && it.createdAt !in knownMessages }.forEach {
                // A message counts as new only while it is unread. One that arrives already read
                // gets no notification, but it is still remembered.
                notificationManager.notify(nextNotificationId++, notificationFactory.getAlertMessageNotification(this, it))
            }
        }
        firstEmission = false
        knownMessages.addAll(messages.map { it.createdAt })
    }

    /**
     * The service cannot be bound, so it is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Disposing stops the message stream, so no notification arrives after the service is
        // gone.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val SERVICE_NOTIFICATION_ID = 1
    }
}
