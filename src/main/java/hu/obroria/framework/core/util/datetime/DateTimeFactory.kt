package hu.obroria.framework.core.util.datetime

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * The one source of the current time, so it can be replaced where a fixed time is needed.
 */
interface DateTimeFactory {
    fun now(): Instant

    /**
     * Today's date in the device's time zone.
     */
    fun getToday(): LocalDate
}
