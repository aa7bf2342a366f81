// Stand-in for com.google.firebase.appcheck.FirebaseAppCheck and AppCheckProviderFactory (Firebase
// App Check, not served): records the provider factory the app installs and whether tokens refresh
// automatically. No attestation happens.
package com.google.firebase.appcheck

import com.google.firebase.FirebaseApp

/** Makes the attestation provider of an app; the stand-in never asks it for one. */
interface AppCheckProviderFactory

class FirebaseAppCheck private constructor() {

    /** The factory installed last, or null. */
    var installedFactory: AppCheckProviderFactory? = null
        private set

    var isTokenAutoRefreshEnabled: Boolean = false
        private set

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory, isTokenAutoRefreshEnabled: Boolean) {
        installedFactory = factory
        this.isTokenAutoRefreshEnabled = isTokenAutoRefreshEnabled
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseAppCheck =
            FirebaseApp.getInstance().component(FirebaseAppCheck::class.java) { FirebaseAppCheck() }
    }
}
