/*
 * Executes ProgressDialog commands with MaterialDialog instances kept in a shared map keyed by
 * command id: SHOW creates, shows and stores a non-cancelable dialog, UPDATE writes the progress
 * into its bar and percent label, and DISMISS closes and removes it. UPDATE or DISMISS for an id
 * with no stored dialog does nothing.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import hu.obroria.framework.core.R
import toothpick.InjectConstructor

@InjectConstructor
class ProgressDialogExecutorImpl : ProgressDialog.Executor {
    override fun execute(context: Context, command: ProgressDialog) {
        when (command.task) {
            ProgressDialog.Task.SHOW -> {
                MaterialDialog(context)
                    .also {
                        it.cancelable(false)
                        it.setContentView(R.layout.dialog_progress)
                        it.show()
                        // A second SHOW with the same id overwrites the map entry, leaving the
                        // earlier dialog open but no longer reachable by DISMISS.
                        dialogs[command.id] = it
                    }
            }
            ProgressDialog.Task.DISMISS -> {
                val id = command.id
                dialogs[id]?.let {
                    it.dismiss()
                    dialogs.remove(id)
                }
            }
            ProgressDialog.Task.UPDATE -> {
                dialogs[command.id]?.let { dialog ->
                    dialog.findViewById<ProgressBar?>(R.id.pbProgress)?.let {
                        // Progress is truncated, so 42.9 becomes 42; the label then reads the
                        // bar's value back, showing "42%" and reflecting any clamping the bar
                        // applies.
                        it.progress = command.progress.toInt()
                        dialog.findViewById<TextView?>(R.id.percent)?.let { tv ->
                            tv.text = String.format("%d%%", it.progress)
                        }
                    }
                }
            }
        }
    }

    /**
     * Being in the companion, the map is shared by every executor instance.
     */
    companion object {
        // Open progress dialogs by their id
        var dialogs = LinkedHashMap<Int, MaterialDialog>()
    }
}
