/*
 * Opens the dialer with the command's number filled in, and the user still places the call.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import android.content.Intent
import android.net.Uri
import toothpick.InjectConstructor

@InjectConstructor
class ContactExecutorImpl : Contact.Executor {
    override fun execute(context: Context, command: Contact) {
        // Uri.fromParts builds a tel: URI around the number.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", command.phoneNumber, null)))
    }
}
