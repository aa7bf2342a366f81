// Stand-in for com.google.firebase.firestore.WriteBatch (Cloud Firestore, not served): collects
// deletes and applies them to the in-memory FirebaseFirestore stand-in together on commit.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<FirebaseFirestore.Write>()

    fun delete(documentRef: DocumentReference): WriteBatch {
        writes += FirebaseFirestore.Write(documentRef.path, null)
        return this
    }

    fun commit(): Task<Void> {
        firestore.commit(writes.toList())
        return Tasks.forResult<Void>(null)
    }
}
