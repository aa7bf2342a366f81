/*
 * Forwards authentication state changes from a shared reference-counting handler to
 * onAuthenticationStateChanged. The listener is added in onCreate and removed in dispose, and the
 * same stateListener instance is used for both calls.
 */
package hu.obroria.framework.authentication.ui.compose

import androidx.lifecycle.LifecycleOwner
import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.authentication.ui.handler.AuthenticationStateChangeHandler
import hu.obroria.framework.core.ui.compose.BaseViewModelAbstract
import hu.obroria.framework.core.util.orNull
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

abstract class AuthenticationDependedViewModelAbstract : BaseViewModelAbstract(), AuthenticationDependedViewModel {
	@Suppress("LeakingThis")
	@Inject
	lateinit var authenticationStateChangeHandler: AuthenticationStateChangeHandler.ReferenceCounting

	@Suppress("LeakingThis")
	@Inject
	lateinit var tokenDao: AuthenticationTokenDao

	/**
	 * This is kept in a field so that addListener and removeListener get the identical function
	 * object. A lambda written at each call site would be a different object.
	 */
	private val stateListener: (AuthenticationState) -> Unit = { state ->
		onAuthenticationStateChanged(state)
	}

	init {
		addDisposable(
			tokenDao.observeAsOptional()
				.subscribeBy(onNext = { optional ->
					optional.orNull<AuthenticationToken>()?.accessToken?.token
					optional.orNull<AuthenticationToken>()?.idToken?.token
				})
		)
	}

	/**
	 * Base disposal runs first, and only then is the listener detached from the shared handler.
	 */
	override fun dispose() {
		super.dispose()
		authenticationStateChangeHandler.removeListener(stateListener)
	}

	override fun onCreate(owner: LifecycleOwner) {
		authenticationStateChangeHandler.addListener(stateListener)
	}
}
