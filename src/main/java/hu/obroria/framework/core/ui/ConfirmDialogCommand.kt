package hu.obroria.framework.core.ui

import androidx.annotation.StringRes
import hu.obroria.framework.core.R
import hu.obroria.framework.core.ui.event.Alert
import hu.obroria.framework.core.ui.event.DialogButton
import hu.obroria.framework.core.util.data.DialogResponse
import io.reactivex.Observable

/**
 * A dialog whose answer is wanted as a [DialogResponse]: two buttons, or the single [button].
 */
data class ConfirmDialogCommand(
    @StringRes val title: Int,
    @StringRes val message: Int? = null,
    val text: String? = null,
    val positiveButton: DialogButton? = null,
    val negativeButton: DialogButton? = null,
    val button: DialogButton? = null
)

/**
 * Each subscription shows the dialog as an [Alert] on this view model's screen, emits its answer
 * and completes.
 */
fun BaseViewModel.sendCommandsObservable(): (ConfirmDialogCommand) -> Observable<DialogResponse> = { command ->
    Observable.create<DialogResponse> { emitter ->
        sendCommands(
            Alert(
                title = command.title,
                message = command.message,
                text = command.text,
                positiveButton = command.button ?: command.positiveButton,
                negativeButton = command.negativeButton
            ) { response ->
                emitter.onNext(response)
                emitter.onComplete()
            }
        )
    }
}

/**
 * Asks [message] under [title] with OK and Cancel; emits the answer.
 */
fun BaseViewModel.confirmationDialog(@StringRes message: Int, @StringRes title: Int): Observable<DialogResponse> =
    sendCommandsObservable().invoke(
        ConfirmDialogCommand(
            title = title,
            message = message,
            positiveButton = DialogButton(R.string.global_ok),
            negativeButton = DialogButton(R.string.global_cancel)
        )
    )
