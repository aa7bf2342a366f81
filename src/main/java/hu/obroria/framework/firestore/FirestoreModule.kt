/*
 * Registers Toothpick bindings for Firestore, Firebase Auth, a DAO factory and an authentication
 * service, then, after module injection, passes the app-scope DAO factory to an optional
 * configuration block. Firestore and Auth come from the named FirebaseApp when firebaseAppName is
 * set, otherwise from the default app.
 */
package hu.obroria.framework.firestore

import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import hu.obroria.framework.core.BaseApp
import hu.obroria.framework.core.util.ModuleWithCallback
import hu.obroria.framework.core.util.appScope
import hu.obroria.framework.firestore.data.service.FirebaseAuthenticationService
import hu.obroria.framework.firestore.data.service.FirebaseAuthenticationServiceImpl
import hu.obroria.framework.firestore.data.service.FirestoreDaoFactory
import toothpick.ktp.KTP
import toothpick.ktp.binding.bind

class FirestoreModule(
    private val daoFactoryCallback: (FirestoreDaoFactory.() -> Unit)? = null
) : ModuleWithCallback() {
    private val firebaseAppName: String? = null

    init {
        bind<FirebaseFirestore>().toProviderInstance {
            if (firebaseAppName.isNullOrEmpty()) {
                FirebaseFirestore.getInstance()
            } else {
                FirebaseFirestore.getInstance(FirebaseApp.getInstance(firebaseAppName))
            }
        }
        // Singleton, so the factory configured in afterInjectModules is the same instance injected
        // elsewhere.
        bind<FirestoreDaoFactory>().singleton()
        bind<FirebaseAuthenticationService>().toClass<FirebaseAuthenticationServiceImpl>().singleton()
        bind<FirebaseAuth>().toProviderInstance {
            val firebaseApp: FirebaseApp = firebaseAppName?.let { FirebaseApp.getInstance(it) } ?: FirebaseApp.getInstance()
            FirebaseAuth.getInstance(firebaseApp)
        }
    }

    /**
     * Runs after injection, when appScope can resolve the factory; with no callback nothing
     * happens.
     */
    override val afterInjectModules: BaseApp.() -> Unit = {
        daoFactoryCallback?.invoke(KTP.appScope.getInstance(FirestoreDaoFactory::class.java))
    }
}
