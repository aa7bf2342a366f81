// Stand-in for com.google.firebase.firestore.DocumentSnapshot, QueryDocumentSnapshot and
// QuerySnapshot (Cloud Firestore, not served): the fields of a document of the in-memory
// FirebaseFirestore stand-in as they were when read (a missing document has none), and the
// documents of a collection, ordered by id.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    firestore: FirebaseFirestore,
    path: String,
    private val fields: Map<String, Any?>?
) {
    val id: String = path.substringAfterLast('/')

    val reference: DocumentReference = DocumentReference(firestore, path)

    fun exists(): Boolean = fields != null

    fun get(field: String): Any? = fields?.get(field)
}

class QueryDocumentSnapshot internal constructor(
    firestore: FirebaseFirestore,
    path: String,
    fields: Map<String, Any?>
) : DocumentSnapshot(firestore, path, fields)

class QuerySnapshot internal constructor(
    private val documents: List<QueryDocumentSnapshot>
) : Iterable<QueryDocumentSnapshot> {
    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
}
