/*
 * Keeps an ordered set of authentication state listeners and relays every state the authentication
 * service emits, on the main thread, to the listener registered earliest that is still present.
 * Adding and removing listeners only changes that set, while the subscription made at construction
 * decides delivery.
 */
package hu.obroria.framework.authentication.ui.handler

import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.data.service.AuthenticationService
import hu.obroria.framework.core.util.debugLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import toothpick.InjectConstructor
import java.util.LinkedHashSet

@InjectConstructor
internal class ReferenceCountingAuthenticationStateChangeHandlerImpl(
    authenticationService: AuthenticationService
) : AuthenticationStateChangeHandler.ReferenceCounting {
    /**
     * Insertion order makes the first element the oldest remaining listener; adding the same
     * lambda twice is ignored, and removing the first promotes the next one.
     */
    private val handlers = LinkedHashSet<(AuthenticationState) -> Unit>()

    init {
        val compositeDisposable = CompositeDisposable()
        // Only the first registered handler receives state changes.
        authenticationService.state.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { debugLog("ErrorWhileInit: $it", null) },
            onNext = { state -> handlers.firstOrNull()?.invoke(state) }
        ).addTo(compositeDisposable)
    }

    override fun removeListener(handler: (AuthenticationState) -> Unit) {
        if (handlers.remove(handler)) {
            debugLog("Unregister (${handlers.size})", null)
        }
    }

    override fun addListener(handler: (AuthenticationState) -> Unit) {
        if (handlers.add(handler)) {
            debugLog("Register (${handlers.size})", null)
        }
    }
}
