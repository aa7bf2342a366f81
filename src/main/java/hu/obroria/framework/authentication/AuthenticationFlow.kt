/*
 * Selects the login method; the code flow carries a space-separated scope list with a default
 * value.
 */
package hu.obroria.framework.authentication

sealed class AuthenticationFlow {
    object UserNamePassword : AuthenticationFlow()
    class OAuthCodeFlow(val idpScope: String = "kreta-mobile-global-webapi.public kreta-naplo-webapi.public offline_access openid") :
        AuthenticationFlow()
}
