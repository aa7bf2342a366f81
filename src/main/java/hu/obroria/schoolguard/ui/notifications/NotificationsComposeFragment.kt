/*
 * Shows one profile's alert messages as a Compose list and reports them as seen once the screen is
 * resumed. The fragment binds NotificationsViewModel to NotificationsViewModelImpl in its own
 * module and gets it injected. Its content reads the profile id from the arguments and starts
 * observing that id in a LaunchedEffect, so the view model subscribes again only when the id
 * changes. Reading the messages state makes the list recompose on each emission. Unread items are
 * drawn bold on a highlighted background, and read ones plain.
 */
package hu.obroria.schoolguard.ui.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.withResumed
import hu.obroria.framework.core.ui.compose.BaseFragment
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.data.model.AlertMessage
import javax.inject.Inject
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import toothpick.config.Module
import toothpick.ktp.binding.bind

/**
 * Lists the alert messages of the collection named by the "profileId" argument.
 */
class NotificationsComposeFragment : BaseFragment() {

    @Inject
    override lateinit var viewModel: NotificationsViewModel

    /**
     * Each screen gets the implementation class through this module, so the interface can be
     * swapped in tests without touching the fragment.
     */
    override val bindings: Module.() -> Unit = {
        bind<NotificationsViewModel>().toClass<NotificationsViewModelImpl>()
    }

    /**
     * A missing argument becomes an empty string instead of null, and that value is still passed
     * to observeMessages.
     */
    override val content: @Composable () -> Unit = {
        val profileId = requireArguments().getString(ARG_PROFILE_ID).orEmpty()
        LaunchedEffect(profileId) { viewModel.observeMessages(profileId) }
        val messages = viewModel.messages.value
        // Runs after the list has been shown on the resumed screen, so unread messages become read once seen.
        LaunchedEffect(messages) { viewLifecycleOwner.withResumed { viewModel.onMessagesSeen(messages) } }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Each row is one message in the order the view model gives, which is newest first.
            items(messages) { AlertMessageItem(it) }
        }
    }

    @Composable
    private fun AlertMessageItem(message: AlertMessage) {
        // One style serves the name and the message text, so both switch weight together when the
        // message becomes read.
        val style = TextStyle(fontWeight = if (message.read) FontWeight.Normal else FontWeight.Bold)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (message.read) Color.Transparent else colorResource(R.color.colorPrimaryLight))
                .padding(16.dp)
        ) {
            BasicText(message.teacherName, style = style)
            BasicText(message.teacherPhone)
            BasicText(message.message, style = style)
            // createdAt is turned into local wall-clock time by the shared formatter, for example
            // "2022.10.11. 08:30".
            BasicText(TIME_FORMATTER.format(message.createdAt))
        }
    }

    companion object {
        const val ARG_PROFILE_ID = "profileId"

        /**
         * The zone is needed because an Instant carries no calendar fields, so formatting it with
         * a pattern alone would throw. The formatter is built once, on first use, with the
         * device's zone at that moment.
         */
        private val TIME_FORMATTER by lazy {
            DateTimeFormatter.ofPattern("yyyy.MM.dd. HH:mm").withZone(ZoneId.systemDefault())
        }
    }
}
