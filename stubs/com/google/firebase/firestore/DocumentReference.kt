// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore, not served): a
// document of the in-memory FirebaseFirestore stand-in; read, set (fields merged), delete, listen.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    val path: String
) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(firestore.snapshotOf(path))

    /**
     * Stores the fields of [data], a map of field names to values, over the document's current
     * ones ([SetOptions.merge], the only option there is, keeps the fields not named).
     */
    fun set(data: Any, options: SetOptions): Task<Void> {
        val fields = (data as? Map<*, *>)?.entries?.associate { (key, value) -> key.toString() to value }
            ?: throw IllegalArgumentException("The Firestore stand-in stores maps of fields only.")
        firestore.commit(listOf(FirebaseFirestore.Write(path, fields)))
        return Tasks.forResult<Void>(null)
    }

    fun delete(): Task<Void> {
        firestore.commit(listOf(FirebaseFirestore.Write(path, null)))
        return Tasks.forResult<Void>(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.watch({ it == path }) {
            val snapshot = firestore.snapshotOf(path)
            ({ listener.onEvent(snapshot, null) })
        }
}
