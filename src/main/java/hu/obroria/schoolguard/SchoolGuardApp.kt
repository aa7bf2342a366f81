/*
 * Builds the application object by handing the BaseApp constructor its core and network settings,
 * an authentication module, a typed remote config module, a version updater, a Firestore module
 * and two injection modules. The authentication module and the core configuration both name
 * SchoolGuardProfileServiceImpl. The Firestore module connects AlertMessageDao to
 * AlertMessageDaoImpl. At startup, onCreate runs the base setup first, then initializes Firebase,
 * then installs App Check with the Play Integrity provider.
 */
package hu.obroria.schoolguard

import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import hu.obroria.framework.authentication.AuthenticationFlow
import hu.obroria.framework.authentication.AuthenticationModule
import hu.obroria.framework.authentication.data.model.GlobalApiConfiguration
import hu.obroria.framework.authentication.data.model.IdpConfiguration
import hu.obroria.framework.core.BaseApp
import hu.obroria.framework.core.data.model.CoreConfiguration
import hu.obroria.framework.core.data.model.NetworkConfiguration
import hu.obroria.framework.core.injection.toSharedInstanceProvider
import hu.obroria.framework.firestore.FirestoreModule
import hu.obroria.framework.firestore.data.service.FirestoreDaoFactory
import hu.obroria.framework.remoteconfig.RemoteConfigModule
import hu.obroria.framework.versionUpdater.VersionUpdaterModule
import hu.obroria.schoolguard.data.local.AlertMessageDao
import hu.obroria.schoolguard.data.local.AlertMessageDaoImpl
import hu.obroria.schoolguard.data.model.SchoolGuardConfiguration
import hu.obroria.schoolguard.data.service.SchoolGuardProfileServiceImpl
import hu.obroria.schoolguard.inject.AppModule
import hu.obroria.schoolguard.inject.NamedModule

class SchoolGuardApp : BaseApp(
    CoreConfiguration(
        "hu.obroria.schoolguard",
        "2.1.0+2022101102",
        SchoolGuardProfileServiceImpl::class,
        false
    ),
    NetworkConfiguration(false),
    AuthenticationModule(
        idpConfig = IdpConfiguration("CLIENT_ID_PLACEHOLDER", "https://idp.example"),
        gmConfig = GlobalApiConfiguration("https://globalapi.example"),
        authenticationFlow = AuthenticationFlow.OAuthCodeFlow()
    ) {
        /**
         * Makes the profile service class available as one shared instance inside the
         * authentication module, so every request for it gets the same object.
         */
        toSharedInstanceProvider(SchoolGuardProfileServiceImpl::class)
    },
    RemoteConfigModule<SchoolGuardConfiguration> {
        // Builds the typed configuration from this module's receiver.
        SchoolGuardConfiguration.Builder().build(this)
    },
    VersionUpdaterModule,
    FirestoreModule({
        // Binds the DAO interface to its Firestore implementation
        val dao = FirestoreDaoFactory.DynamicFirestoreDao(this, AlertMessageDao::class)
        dao.factory.register(dao.daoClass, AlertMessageDaoImpl::class)
    }),
    AppModule,
    NamedModule
) {
    override fun onCreate() {
        super.onCreate()
        // This must come before FirebaseAppCheck.getInstance(), which needs the default
        // FirebaseApp to exist already.
        FirebaseApp.initializeApp(this)
        // The true argument turns on automatic refresh of App Check tokens.
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance(),
            true
        )
    }
}
