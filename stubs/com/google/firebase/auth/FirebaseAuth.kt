// Stand-in for com.google.firebase.auth.FirebaseAuth, FirebaseUser and AuthResult (Firebase Auth,
// not served): anonymous sign-in gives a user with a fresh random uid (or keeps the one already
// signed in), sign-out clears it. One signed-in user per FirebaseApp.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseUser internal constructor(val uid: String)

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser ?: FirebaseUser(UUID.randomUUID().toString().replace("-", ""))
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    @Synchronized
    fun signOut() {
        currentUser = null
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseAuth = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth =
            app.component(FirebaseAuth::class.java) { FirebaseAuth() }
    }
}
