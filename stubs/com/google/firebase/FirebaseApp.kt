// Stand-in for com.google.firebase.FirebaseApp (Firebase, not served): a named app that holds the
// per-app instances of the other Firebase stand-ins (Firestore's data, the signed-in user, remote
// config values...). On a device Firebase's init provider creates the default app before
// Application.onCreate; here getInstance() creates it on first use, and initializeApp(context)
// gives it the application context. clearInstancesForTest() drops every app with all it holds.
package com.google.firebase

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class FirebaseApp private constructor(private val name: String) {

    @Volatile
    private var context: Context? = null

    private val components = ConcurrentHashMap<Class<*>, Any>()

    /** The application context: the one given to initializeApp, else the running application. */
    internal val applicationContext: Context?
        get() = context ?: runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context?
        }.getOrNull()

    /** This app's instance of [type], made by [create] on first request. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> component(type: Class<T>, create: () -> T): T =
        components.getOrPut(type, create) as T

    override fun toString(): String = "FirebaseApp($name)"

    companion object {
        private const val DEFAULT_APP_NAME = "[DEFAULT]"
        private val apps = ConcurrentHashMap<String, FirebaseApp>()

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            getInstance().also { it.context = context.applicationContext ?: context }

        @JvmStatic
        fun getInstance(): FirebaseApp = getInstance(DEFAULT_APP_NAME)

        @JvmStatic
        fun getInstance(name: String): FirebaseApp = apps.getOrPut(name) { FirebaseApp(name) }

        @JvmStatic
        fun clearInstancesForTest() {
            apps.clear()
        }
    }
}
