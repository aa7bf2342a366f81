// Stand-in for com.google.firebase.firestore.WriteBatch (Cloud Firestore, not served): collects
// deletes and applies them to the in-memory FirebaseFirestore stand-in together on commit; a
// committed batch can't be used again.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<FirebaseFirestore.Write>()
    private var committed = false

    fun delete(documentRef: DocumentReference): WriteBatch {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        writes += FirebaseFirestore.Write(documentRef.path, null)
        return this
    }

    fun commit(): Task<Void> {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        committed = true
        firestore.commit(writes.toList())
        return Tasks.forResult<Void>(null)
    }
}
