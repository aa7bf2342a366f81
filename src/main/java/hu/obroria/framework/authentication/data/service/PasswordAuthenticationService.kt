/*
 * Signs a user in with a password against the identity provider and stores the credential once a
 * token payload arrives. Login builds one stream: the IDP login call, the inherited
 * processIdpResponse step, then saveCredentialsForPayloads, all handed with the user name to the
 * inherited login overload. Token extension and credential reading go straight to the IDP and the
 * credential DAO.
 */
package hu.obroria.framework.authentication.data.service

import hu.obroria.framework.authentication.AuthenticationModule.Keys
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.local.CredentialDao
import hu.obroria.framework.authentication.data.model.Credential
import hu.obroria.framework.authentication.data.model.TokenPayload
import hu.obroria.framework.authentication.data.remote.IdpApiV1
import hu.obroria.framework.core.data.model.Profile
import hu.obroria.framework.core.util.datetime.DateTimeFactory
import io.reactivex.Observable
import javax.inject.Named
import toothpick.InjectConstructor

@InjectConstructor
class PasswordAuthenticationService(
	private val idp: IdpApiV1,
	authenticationTokenDao: AuthenticationTokenDao,
	private val credentialDao: CredentialDao,
	profileService: AuthenticationProfileService<Profile, TokenPayload>,
	dateTimeFactory: DateTimeFactory,
	@Named(Keys.codeFlowClientId) private val idpClientId: String
) : AbstractAuthenticationService(authenticationTokenDao, profileService, dateTimeFactory) {

	/**
	 * For each payload the credential save must complete before that payload is re-emitted, and a
	 * failed save errors the stream instead. When savePassword is false the stored copy keeps the
	 * user name and institute code but has an empty password.
	 */
	private fun saveCredentialsForPayloads(
		payloads: Observable<TokenPayload>,
		credential: Credential,
		savePassword: Boolean
	) = payloads.flatMap { payload ->
		credentialDao.save(
			credential.copy(
				password = credential.password.takeIf { savePassword } ?: ""
			)
		)
			.andThen(Observable.just(payload))
	}

	override fun extendToken(refreshToken: String, refreshUserData: Boolean) =
		idp.extendToken(refreshToken, clientId = idpClientId, refreshUserData = refreshUserData)

	override fun getCredentials() = credentialDao.get()

	override fun login(credential: Credential, savePassword: Boolean) {
		login(
			credential.userName,
			idp.login(
				credential.userName,
				credential.password,
				credential.instituteCode,
				clientId = idpClientId
			)
				.processIdpResponse()
				.let { saveCredentialsForPayloads(it, credential, savePassword) }
		)
	}
}
