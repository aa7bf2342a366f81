/*
 * Builds the app's two notification kinds, a per-message alert and an ongoing service status
 * notification, both opening MainActivity when tapped. Each build first gets a builder; on Android
 * O and later, getting it registers the high-importance channel before that channel's ID is used.
 * The build then fills in text, colour and icon and returns the built Notification.
 */
package hu.obroria.schoolguard.data.service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.data.model.AlertMessage
import hu.obroria.schoolguard.ui.main.MainActivity
import javax.inject.Inject

class NotificationFactoryImpl : NotificationFactory {

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var notificationManager: NotificationManager

    /**
     * Calling this again with an existing channel ID does not add a second channel, so it can run
     * on every build.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    NotificationFactory.CHANNEL_ID,
                    "${application.getString(R.string.app_name)} Notification Channel",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
    }

    private fun getNotificationBuilder(context: Context): NotificationCompat.Builder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            NotificationCompat.Builder(context, NotificationFactory.CHANNEL_ID)
        } else {
            // Before O there are no channels, so the builder without a channel ID is used.
            NotificationCompat.Builder(context)
        }

    private fun getNotificationContentIntent(context: Context): PendingIntent {
        // FLAG_IMMUTABLE exists only from API 23; earlier versions pass no flags.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
        // Request code 0 with the same Intent makes every notification share one PendingIntent
        // that opens MainActivity.
        return PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), flags)
    }

    override fun getAlertMessageNotification(context: Context, alertMessage: AlertMessage): Notification {
        val notificationBuilder = getNotificationBuilder(context)

        notificationBuilder.apply {
            setContentTitle(alertMessage.teacherName)
            setContentText(alertMessage.message)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            setColorized(true)
            setSmallIcon(R.drawable.ic_notification_icon)
            setContentIntent(getNotificationContentIntent(context))
        }

        return notificationBuilder.build()
    }

    override fun getServiceNotification(context: Context, unreadMessageCount: Int): Notification {
        val notificationBuilder = getNotificationBuilder(context)
        notificationBuilder.apply {
            // The text depends on the count: 3 gives the plural string formatted with 3, 0 gives
            // the no-new-messages string, and a negative count leaves the text empty.
            setContentText(
                when {
                    unreadMessageCount > 0 -> application.getString(R.string.service_notification_check_messages_plural, unreadMessageCount)
                    unreadMessageCount == 0 -> application.getString(R.string.service_notification_check_messages_no_new_messages)
                    else -> ""
                }
            )
            color = ContextCompat.getColor(context, R.color.colorPrimaryLight)
            setColorized(true)
            // With unread messages, every repost may alert again; at zero or below, updates to a
            // notification already shown stay silent.
            setOnlyAlertOnce(unreadMessageCount <= 0)
            setSmallIcon(R.drawable.ic_notification_icon)
            setContentIntent(getNotificationContentIntent(context))

            // Ongoing keeps the user from swiping the status notification away.
            setOngoing(true)
        }
        return notificationBuilder.build()
    }
}
