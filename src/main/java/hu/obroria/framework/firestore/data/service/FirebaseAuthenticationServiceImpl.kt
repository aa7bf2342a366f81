/*
 * Wraps FirebaseAuth so anonymous sign-in is exposed as an Rx Completable and sign-out is a direct
 * call. Sign-in is skipped when a user is already present, and each outcome is written to the
 * debug log.
 */
package hu.obroria.framework.firestore.data.service

import com.google.firebase.auth.FirebaseAuth
import hu.obroria.framework.core.util.debugLog
import io.reactivex.Completable
import toothpick.InjectConstructor

@InjectConstructor
class FirebaseAuthenticationServiceImpl(private val firebaseAuth: FirebaseAuth) :
  FirebaseAuthenticationService {

  override fun signInAnonymously(): Completable {
    // Nothing runs until subscribed, and each subscription checks currentUser again.
    return Completable.create { emitter ->
      if (firebaseAuth.currentUser == null) {
        firebaseAuth.signInAnonymously().addOnCompleteListener { task ->
          if (task.isSuccessful) {
            emitter.onComplete()
            this.debugLog("SignInAnonymously: uid=${task.result.user?.uid}")
          } else {
            this.debugLog("SignInAnonymouslyError: ${task.exception?.message}")
            emitter.onError(task.exception!!)
          }
        }
      } else {
        // Any existing session, anonymous or not, completes at once without calling Firebase.
        this.debugLog("SignInAnonymously: already signed in")
        emitter.onComplete()
      }
    }
  }

  override fun signOut() {
    firebaseAuth.signOut()
    this.debugLog("SignOut")
  }
}
