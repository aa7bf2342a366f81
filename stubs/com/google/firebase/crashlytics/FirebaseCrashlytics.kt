// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics, not
// served): plain; records the log lines, non-fatal exceptions, user id and custom keys it is given.
// Nothing is sent.
package com.google.firebase.crashlytics

import com.google.firebase.FirebaseApp
import java.util.Collections

class FirebaseCrashlytics private constructor() {

    val logs: MutableList<String> = Collections.synchronizedList(ArrayList())

    val exceptions: MutableList<Throwable> = Collections.synchronizedList(ArrayList())

    val customKeys: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    @Volatile
    var userId: String = ""
        private set

    fun log(message: String) {
        logs += message
    }

    fun recordException(throwable: Throwable) {
        exceptions += throwable
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics =
            FirebaseApp.getInstance().component(FirebaseCrashlytics::class.java) { FirebaseCrashlytics() }
    }
}
