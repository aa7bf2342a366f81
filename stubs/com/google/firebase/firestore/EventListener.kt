// Stand-in for com.google.firebase.firestore.EventListener, ListenerRegistration and
// FirebaseFirestoreException (Cloud Firestore, not served): the snapshot listener callback, the
// handle that removes it, and the error type a listener may be given (the in-memory stand-in
// never fails, so its listeners always get a snapshot).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : FirebaseException(message)
