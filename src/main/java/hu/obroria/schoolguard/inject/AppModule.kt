/*
 * Registers the app's dependency graph with Toothpick by binding each injectable interface to its
 * concrete implementation, so consumers depend only on the interfaces. Local storage DAOs, data
 * services and the reference-counting authentication state handler are bound with singleton(), so
 * every injection within the scope that installs this module receives the same instance. The
 * profile service is the one binding that goes through toSharedInstanceProvider instead of
 * toClass. Both the datastore-backed and the legacy preferences-backed DAOs are registered, so
 * either storage can be injected.
 */
package hu.obroria.schoolguard.inject

import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.local.CredentialDao
import hu.obroria.framework.authentication.ui.handler.AuthenticationStateChangeHandler
import hu.obroria.framework.authentication.ui.handler.ReferenceCountingAuthenticationStateChangeHandlerImpl
import hu.obroria.framework.core.injection.toSharedInstanceProvider
import hu.obroria.schoolguard.data.local.LastSeenAlertMessageDao
import hu.obroria.schoolguard.data.local.SchoolGuardProfileDao
import hu.obroria.schoolguard.data.local.datastore.AuthenticationTokenDaoImpl
import hu.obroria.schoolguard.data.local.datastore.CredentialDaoImpl
import hu.obroria.schoolguard.data.local.datastore.LastSeenAlertMessageDaoImpl
import hu.obroria.schoolguard.data.local.datastore.SchoolGuardProfileDaoImpl
import hu.obroria.schoolguard.data.local.legacypreferences.AuthenticationTokenPreferencesDao
import hu.obroria.schoolguard.data.local.legacypreferences.AuthenticationTokenPreferencesDaoImpl
import hu.obroria.schoolguard.data.local.legacypreferences.SchoolGuardProfilePreferencesDao
import hu.obroria.schoolguard.data.local.legacypreferences.SchoolGuardProfilePreferencesDaoImpl
import hu.obroria.schoolguard.data.service.AlertMessageService
import hu.obroria.schoolguard.data.service.AlertMessageServiceImpl
import hu.obroria.schoolguard.data.service.ApplicationStatusManager
import hu.obroria.schoolguard.data.service.ApplicationStatusManagerImpl
import hu.obroria.schoolguard.data.service.NotificationFactory
import hu.obroria.schoolguard.data.service.NotificationFactoryImpl
import hu.obroria.schoolguard.data.service.SchoolGuardProfileService
import hu.obroria.schoolguard.data.service.SchoolGuardProfileServiceImpl

import toothpick.config.Module
import toothpick.ktp.binding.bind

/**
 * As a Kotlin object, this one module instance is what every installing scope receives.
 */
object AppModule : Module() {

    init {
        // Data local
        bind<SchoolGuardProfileDao>().toClass<SchoolGuardProfileDaoImpl>().singleton()
        bind<LastSeenAlertMessageDao>().toClass<LastSeenAlertMessageDaoImpl>().singleton()
        bind<AuthenticationTokenDao>().toClass<AuthenticationTokenDaoImpl>().singleton()
        bind<CredentialDao>().toClass<CredentialDaoImpl>().singleton()
        // The legacy preferences DAOs stay bound next to the datastore DAOs above, so code that
        // still needs the older storage can inject it.
        bind<AuthenticationTokenPreferencesDao>().toClass<AuthenticationTokenPreferencesDaoImpl>().singleton()
        bind<SchoolGuardProfilePreferencesDao>().toClass<SchoolGuardProfilePreferencesDaoImpl>().singleton()
        // Data service
        bind<SchoolGuardProfileService>().toSharedInstanceProvider(SchoolGuardProfileServiceImpl::class)
        // These services are singletons, like the DAOs they are built on.
        bind<AlertMessageService>().toClass<AlertMessageServiceImpl>().singleton()
        bind<ApplicationStatusManager>().toClass<ApplicationStatusManagerImpl>().singleton()
        bind<NotificationFactory>().toClass<NotificationFactoryImpl>().singleton()
        // UI Authentication
        bind<AuthenticationStateChangeHandler.ReferenceCounting>().toClass<ReferenceCountingAuthenticationStateChangeHandlerImpl>().singleton()
    }
}
