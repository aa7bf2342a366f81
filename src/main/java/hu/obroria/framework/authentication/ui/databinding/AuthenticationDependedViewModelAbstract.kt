/*
 * Tracks the authentication state and the latest stored tokens for a data-binding view model. A
 * handler listener forwards each state change to onAuthenticationStateChanged and then records it
 * in currentState. The listener is added in onCreate and removed in dispose. A token DAO
 * subscription keeps accessToken and idToken in step with the stored token.
 */
package hu.obroria.framework.authentication.ui.databinding

import androidx.lifecycle.LifecycleOwner
import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.authentication.ui.handler.AuthenticationStateChangeHandler
import hu.obroria.framework.core.ui.PropertyObservable
import hu.obroria.framework.core.ui.databinding.BaseViewModelAbstract
import hu.obroria.framework.core.util.orNull
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

abstract class AuthenticationDependedViewModelAbstract(propertyObservable: PropertyObservable) : BaseViewModelAbstract(propertyObservable), AuthenticationDependedViewModel {
	@Suppress("LeakingThis")
	@Inject
	lateinit var authenticationStateChangeHandler: AuthenticationStateChangeHandler.ReferenceCounting

	/**
	 * This is null until the first state arrives. It is assigned after the callback, so inside
	 * onAuthenticationStateChanged it still holds the previous state.
	 */
	var currentState: AuthenticationState? = null

	var accessToken: String? = null

	private var idToken: String? = null

	@Suppress("LeakingThis")
	@Inject
	lateinit var tokenDao: AuthenticationTokenDao

	private val stateListener: (AuthenticationState) -> Unit = { state ->
		onAuthenticationStateChanged(state)
		currentState = state
	}

	init {
		// An empty optional, or a token missing one part, sets the matching field to null.
		addDisposable(
			tokenDao.observeAsOptional()
				.subscribeBy(onNext = { optional ->
					accessToken = optional.orNull<AuthenticationToken>()?.accessToken?.token
					idToken = optional.orNull<AuthenticationToken>()?.idToken?.token
				})
		)
	}

	override fun dispose() {
		super.dispose()
		authenticationStateChangeHandler.removeListener(stateListener)
	}

	override fun onCreate(owner: LifecycleOwner) {
		authenticationStateChangeHandler.addListener(stateListener)
	}
}
