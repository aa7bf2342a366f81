package hu.obroria.schoolguard.ui.notifications

import androidx.compose.runtime.State
import hu.obroria.framework.core.ui.compose.BaseViewModel
import hu.obroria.schoolguard.data.model.AlertMessage

interface NotificationsViewModel : BaseViewModel {
    /**
     * The alert messages of the observed collection, newest first, each marked read or unread.
     */
    val messages: State<List<AlertMessage>>

    fun observeMessages(profileId: String)

    /**
     * Called once the screen has shown [messages]: the newest becomes the last seen message.
     */
    fun onMessagesSeen(messages: List<AlertMessage>)
}
