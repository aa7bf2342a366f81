/*
 * A Toothpick module that wires authentication from the IdP config, the global API config and the
 * chosen flow. Shared bindings cover the base URLs, the AppAuth endpoint configuration, an HTTP
 * cache, the two Retrofit APIs, the institute service and logout. The flow then decides which
 * AuthenticationService and Login.Executor get bound. Providers read the bound strings back
 * through @Named with the Keys constants, so a key and its matching annotation have to stay
 * identical.
 */
package hu.obroria.framework.authentication

import android.net.Uri
import hu.obroria.framework.authentication.data.model.GlobalApiConfiguration
import hu.obroria.framework.authentication.data.model.IdpConfiguration
import hu.obroria.framework.authentication.data.remote.GlobalApiV1
import hu.obroria.framework.authentication.data.remote.IdpApiV1
import hu.obroria.framework.authentication.data.remote.OkHttpClientConfigurator
import hu.obroria.framework.authentication.data.remote.OkHttpClientConfiguratorImpl
import hu.obroria.framework.authentication.data.service.AuthenticationProfileService
import hu.obroria.framework.authentication.data.service.AuthenticationService
import hu.obroria.framework.authentication.data.service.CodeFlowAuthenticationService
import hu.obroria.framework.authentication.data.service.InstituteService
import hu.obroria.framework.authentication.data.service.InstituteServiceImpl
import hu.obroria.framework.authentication.data.service.PasswordAuthenticationService
import hu.obroria.framework.authentication.ui.event.Login
import hu.obroria.framework.authentication.ui.event.Logout
import hu.obroria.framework.authentication.ui.event.LogoutExecutorImpl
import hu.obroria.framework.authentication.ui.event.OAuthCodeFlowLoginExecutorImpl
import hu.obroria.framework.authentication.ui.event.UserNamePasswordLoginExecutorImpl
import hu.obroria.framework.core.injection.CacheProvider
import hu.obroria.framework.core.ui.event.NavigateTo
import hu.obroria.framework.core.ui.event.NavigateToExecutorImpl
import net.openid.appauth.AuthorizationServiceConfiguration
import okhttp3.Cache
import toothpick.config.Binding
import toothpick.config.Module
import toothpick.ktp.binding.CanBeBound
import toothpick.ktp.binding.bind

class AuthenticationModule(
    idpConfig: IdpConfiguration,
    gmConfig: GlobalApiConfiguration,
    authenticationFlow: AuthenticationFlow,
    bindProfileService: CanBeBound<AuthenticationProfileService<*, *>>.() -> Binding<AuthenticationProfileService<*, *>>.CanProvideSingleton
) : Module() {

    object Keys {
        const val idpApiBaseUrl = "idp.api.baseUrl"
        const val codeFlowClientId = "idp.code.flow.client.id"
        const val codeFlowRedirectUrl = "idp.code.flow.redirect.url"
        const val codeFlowScope = "idp.code.flow.scope"
        const val globalmobileApiBaseUrl = "globalmobile.api.baseUrl"
        const val globalmobileApiCache = "globalmobile.api.cache"
    }

    init {
        // The client id is bound for both flows, even though only code-flow classes would need it.
        bind<String>().withName(Keys.codeFlowClientId).toInstance(idpConfig.clientId)
        bind<AuthenticationFlow>().toInstance(authenticationFlow)
        // The caller's receiver lambda finishes this binding and so picks the profile service
        // implementation. Its returned CanProvideSingleton is ignored, so any singleton step has
        // to be applied inside the lambda.
        bind<AuthenticationProfileService<*, *>>().bindProfileService()
        bind<String>().withName(Keys.idpApiBaseUrl).toInstance(idpConfig.baseUrl)
        // The endpoints are built by plain string concatenation, so baseUrl must end with "/". For
        // example, "<base>/" becomes "<base>/connect/authorize". The registration endpoint
        // argument is null.
        bind<AuthorizationServiceConfiguration>().toInstance {
            AuthorizationServiceConfiguration(
                Uri.parse(idpConfig.baseUrl + "connect/authorize"),
                Uri.parse(idpConfig.baseUrl + "connect/token"),
                null,
                Uri.parse(idpConfig.baseUrl + "connect/endsession")
            )
        }
        bind<String>().withName(Keys.globalmobileApiBaseUrl).toInstance(gmConfig.baseUrl)

        // The cache is named so that it only reaches GlobalApiProvider, which asks for it under
        // the same key.
        bind<Cache>().withName(Keys.globalmobileApiCache).toProvider(CacheProvider::class)
        bind<IdpApiV1>().toProvider(IdpApiProvider::class)
        bind<GlobalApiV1>().toProvider(GlobalApiProvider::class)
        bind<OkHttpClientConfigurator>().toClass<OkHttpClientConfiguratorImpl>()

        // Only the branch that matches the flow gets bound, so the services of the other flow
        // can't be injected in this scope.
        when (authenticationFlow) {
            is AuthenticationFlow.UserNamePassword -> {
                bind<AuthenticationService>().toClass<PasswordAuthenticationService>().singleton()
                bind<Login.Executor>().toClass<UserNamePasswordLoginExecutorImpl>().singleton()
                // The executor is made in this scope, where the screens' NavigateTo binding isn't seen.
                bind<NavigateTo.Executor>().toClass<NavigateToExecutorImpl>()
            }
            is AuthenticationFlow.OAuthCodeFlow -> {
                // The redirect URL and scope exist only for the code flow, and the code-flow
                // classes are the ones that need them.
                bind<String>().withName(Keys.codeFlowRedirectUrl).toProvider(IdpRedirectUrlProvider::class)
                bind<String>().withName(Keys.codeFlowScope).toInstance(authenticationFlow.idpScope)

                bind<AuthenticationService>().toClass<CodeFlowAuthenticationService>().singleton()
                bind<Login.Executor>().toClass<OAuthCodeFlowLoginExecutorImpl>().singleton()
            }
        }

        // These two are bound whichever flow is used.
        bind<InstituteService>().toClass<InstituteServiceImpl>().singleton()
        bind<Logout.Executor>().toClass<LogoutExecutorImpl>().singleton()
    }
}
