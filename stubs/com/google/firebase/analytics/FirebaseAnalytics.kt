// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Google Analytics for Firebase, not
// served): plain; records the user id and user properties it is given. Nothing is sent.
package com.google.firebase.analytics

import android.content.Context
import com.google.firebase.FirebaseApp
import java.util.Collections

class FirebaseAnalytics private constructor() {

    @Volatile
    var userId: String? = null
        private set

    /** The user properties set, by name; a null value clears one. */
    val userProperties: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            FirebaseApp.getInstance().component(FirebaseAnalytics::class.java) { FirebaseAnalytics() }
    }
}
