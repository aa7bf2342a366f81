package hu.obroria.framework.core.util.datetime

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Reads and writes [LocalDateTime] as ISO-8601 text, e.g. "2022-10-11T08:30:00"; an offset or
 * zone after the time is read but left out.
 */
class LocalDateTimeTypeAdapter : TypeAdapter<LocalDateTime>() {
    override fun write(out: JsonWriter, value: LocalDateTime?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value))
        }
    }

    override fun read(reader: JsonReader): LocalDateTime? =
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            LocalDateTime.parse(reader.nextString(), DateTimeFormatter.ISO_DATE_TIME)
        }
}
