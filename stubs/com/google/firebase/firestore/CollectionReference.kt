// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore, not served): a
// collection of the in-memory FirebaseFirestore stand-in; reads all its documents and listens to
// them.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    val path: String
) {
    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, "$path/${documentPath.trim('/')}")

    fun get(): Task<QuerySnapshot> = Tasks.forResult(firestore.queryOf(path))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.watch({ it.substringBeforeLast('/') == path }) {
            val snapshot = firestore.queryOf(path)
            ({ listener.onEvent(snapshot, null) })
        }
}
