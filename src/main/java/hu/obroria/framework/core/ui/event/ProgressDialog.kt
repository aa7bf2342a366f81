/*
 * Command to show, update or dismiss a progress dialog identified by id; the executor keeps open
 * dialogs by that id, so SHOW, UPDATE and DISMISS must use the same one.
 */
package hu.obroria.framework.core.ui.event

data class ProgressDialog(
    val task: Task,
    val id: Int = 999999, //"Default dialog"
    val progress: Double = 0.0
) : ActivityCommand {
    override val executorClass = Executor::class

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProgressDialog

        if (task != other.task) return false
        if (id != other.id) return false
        // Progress is compared with compareTo rather than ==, consistent with hashing it through
        // progress.hashCode().
        if (progress.compareTo(other.progress) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = task.hashCode()
        result = 31 * result + id
        result = 31 * result + progress.hashCode()
        return result
    }

    interface Executor : ActivityCommand.Executor<ProgressDialog>

    /**
     * Selects which action the executor performs for the command.
     */
    enum class Task {
        SHOW, DISMISS, UPDATE
    }
}
