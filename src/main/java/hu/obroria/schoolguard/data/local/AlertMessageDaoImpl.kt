/*
 * Stores alert messages in a Firestore list. Each document ID is the creation instant as an
 * ISO-8601 string, and the document's fields hold the teacher details and the message. Reading
 * parses the ID back into createdAt, and writing turns the key into that ID.
 */
package hu.obroria.schoolguard.data.local

import com.google.firebase.firestore.DocumentSnapshot
import hu.obroria.framework.firestore.data.local.DynamicInstance
import hu.obroria.framework.firestore.data.local.Firestore
import hu.obroria.schoolguard.data.model.AlertMessage
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

class AlertMessageDaoImpl(collectionPath: String) :
    Firestore.ListDao<Instant, AlertMessage>(collectionPath),
    AlertMessageDao,
    DynamicInstance {

    /**
     * Instant.parse throws if the document ID is not an ISO instant string.
     */
    override fun DocumentSnapshot.fromDocument() = AlertMessage(
        createdAt = Instant.parse(id),
        teacherUid = get("teacherUid").toString(),
        teacherName = get("teacherName").toString(),
        teacherPhone = get("teacherPhone").toString(),
        message = get("message").toString()
    )

    /**
     * createdAt is left out because it is stored as the document ID.
     */
    override val AlertMessage.asHashMap: HashMap<String, String>
        get() = hashMapOf(
            "teacherUid" to teacherUid,
            "teacherName" to teacherName,
            "teacherPhone" to teacherPhone,
            "message" to message
        )

    override val Instant.asString: String
        get() = DateTimeFormatter.ISO_INSTANT.format(this)
}
