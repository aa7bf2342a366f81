package hu.obroria.framework.core.ui.event

/**
 * Opens the dialer with phoneNumber.
 */
data class Contact(val phoneNumber: String) : ActivityCommand {
    override val executorClass = Executor::class

    interface Executor : ActivityCommand.Executor<Contact>
}
