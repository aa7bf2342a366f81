// Stand-in for com.google.firebase.FirebaseException (Firebase, not served): the base of the
// Firebase stand-ins' exceptions.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
