/*
 * Holds the message list of the notifications screen as Compose state, fed by one subscription to
 * AlertMessageService for the current profile id. Each emission is copied, sorted newest first and
 * written to the state on the main thread. When the screen has shown the list, onMessagesSeen
 * records the newest message as last seen, but only while some message is still unread.
 */
package hu.obroria.schoolguard.ui.notifications

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import hu.obroria.framework.core.ui.compose.BaseViewModelAbstract
import hu.obroria.schoolguard.data.model.AlertMessage
import hu.obroria.schoolguard.data.service.AlertMessageService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class NotificationsViewModelImpl : BaseViewModelAbstract(), NotificationsViewModel {

    @Inject
    lateinit var alertMessageService: AlertMessageService

    override val messages = mutableStateOf(emptyList<AlertMessage>())

    private var messagesSubscription: Disposable? = null

    override fun observeMessages(profileId: String) {
        // Calling again with a different id drops the old stream, so only the latest profile's
        // messages reach the state.
        messagesSubscription?.dispose()
        // The subscription is kept both here, for replacing it later, and in the dispose bag, so
        // that onDestroy also ends it.
        messagesSubscription = alertMessageService.observeAlertNotifications(profileId)
            // AlertMessageService marks the same objects on later emissions, so copies are kept.
            .map { list -> list.map { it.copy() }.sortedByDescending { it.createdAt } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = genericErrorHandler, onNext = { messages.value = it })
            .addTo(disposeBag.compositeDisposable)
    }

    /**
     * With an empty list, or with every message already read, nothing is recorded. For [10:00
     * unread, 09:00 read], the 10:00 message becomes the last seen one.
     */
    override fun onMessagesSeen(messages: List<AlertMessage>) {
        if (messages.any { !it.read }) {
            messages.maxByOrNull { it.createdAt }?.let { alertMessageService.setLastSeenMessage(it) }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops observing the messages together with the screen.
        disposeBag.clear()
    }
}
