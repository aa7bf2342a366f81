// Stand-in for com.google.firebase.firestore.SetOptions (Cloud Firestore, not served): merge(),
// the option under which a set keeps the fields it doesn't name.
package com.google.firebase.firestore

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()

        @JvmStatic
        fun merge(): SetOptions = MERGE
    }
}
