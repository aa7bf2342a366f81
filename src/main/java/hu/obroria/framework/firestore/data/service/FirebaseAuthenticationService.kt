/*
 * Contract for anonymous Firebase sign-in as a Completable and sign-out.
 */
package hu.obroria.framework.firestore.data.service

import io.reactivex.Completable

interface FirebaseAuthenticationService {
  fun signInAnonymously(): Completable

  fun signOut()
}
