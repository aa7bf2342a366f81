/*
 * Contract for building the alert and service notifications the app shows.
 */
package hu.obroria.schoolguard.data.service

import android.app.Notification
import android.content.Context
import hu.obroria.schoolguard.data.model.AlertMessage

interface NotificationFactory {
    fun getServiceNotification(context: Context, unreadMessageCount: Int): Notification

    fun getAlertMessageNotification(context: Context, alertMessage: AlertMessage): Notification

    companion object {
        /**
         * Channel ID registered on Android O and later and given to every builder there.
         */
        const val CHANNEL_ID = "SchoolGuardNotificationChannelID"
    }
}
