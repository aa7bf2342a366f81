// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore, not served): an
// in-memory database per FirebaseApp, holding each document's fields under its path
// ("collection/document"). Writes (set with merge, delete, batches) take effect at once. Snapshot
// listeners get the current state when added and a new snapshot after every change that alters
// what they watch; events go out one at a time in order on the thread that caused them (a write
// made inside a listener is delivered after that listener returns). A test writes to it through
// the same API, as the real database would deliver a teacher's message.
package com.google.firebase.firestore

import com.google.firebase.FirebaseApp
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {

    /** A write of a batch: fields merged into the document at path, or null to delete it. */
    internal class Write(val path: String, val fields: Map<String, Any?>?)

    private class Watch(val affects: (String) -> Boolean, val event: () -> () -> Unit)

    private val documents = TreeMap<String, Map<String, Any?>>()
    private val watches = CopyOnWriteArrayList<Watch>()
    private val pending = ArrayDeque<() -> Unit>()
    private var delivering = false

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, collectionPath.trim('/'))

    fun document(documentPath: String): DocumentReference =
        DocumentReference(this, documentPath.trim('/'))

    fun batch(): WriteBatch = WriteBatch(this)

    @Synchronized
    internal fun snapshotOf(documentPath: String): DocumentSnapshot =
        DocumentSnapshot(this, documentPath, documents[documentPath])

    /** The documents directly in the collection, ordered by id. */
    @Synchronized
    internal fun queryOf(collectionPath: String): QuerySnapshot =
        QuerySnapshot(documents.filterKeys { it.substringBeforeLast('/') == collectionPath }
            .map { (path, fields) -> QueryDocumentSnapshot(this, path, fields) })

    /** Applies the writes together, then tells the listeners whose view they changed. */
    internal fun commit(writes: List<Write>) {
        synchronized(this) {
            val changed = HashSet<String>()
            writes.forEach { write ->
                val old = documents[write.path]
                val new = write.fields?.let { HashMap(old.orEmpty()).apply { putAll(it) } }
                if (new != old) {
                    if (new == null) documents.remove(write.path) else documents[write.path] = new
                    changed += write.path
                }
            }
            watches.filter { watch -> changed.any(watch.affects) }.forEach { pending.addLast(it.event()) }
        }
        deliverPending()
    }

    /** Registers a listener; [event] takes a snapshot (under the lock) and returns its delivery. */
    internal fun watch(affects: (String) -> Boolean, event: () -> () -> Unit): ListenerRegistration {
        val watch = Watch(affects, event)
        synchronized(this) {
            watches += watch
            pending.addLast(event())
        }
        deliverPending()
        return ListenerRegistration { watches.remove(watch) }
    }

    private fun deliverPending() {
        while (true) {
            val event = synchronized(this) {
                if (delivering || pending.isEmpty()) return
                delivering = true
                pending.removeFirst()
            }
            try {
                event()
            } finally {
                synchronized(this) { delivering = false }
            }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore =
            app.component(FirebaseFirestore::class.java) { FirebaseFirestore() }
    }
}
