/*
 * Holds one alert sent by a teacher, with the sender's contact details and a read flag that can be
 * changed later; its creation instant serves as its key.
 */
package hu.obroria.schoolguard.data.model

import hu.obroria.framework.core.data.model.ModelWithPrimaryKey
import org.threeten.bp.Instant

data class AlertMessage(
    val createdAt: Instant,
    val teacherUid: String,
    val teacherName: String,
    val teacherPhone: String,
    val message: String,
    var read: Boolean = false
) : ModelWithPrimaryKey<Instant> {

    // The creation time doubles as the primary key
    override val id: Instant
        get() = createdAt

    /**
     * Puts the read flag first, as in "false - instant: name (phone)"; the message text is left
     * out.
     */
    override fun toString(): String = "$read - $createdAt: $teacherName ($teacherPhone)"
}
