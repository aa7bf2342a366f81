/*
 * Reads the current instant and local date straight from the system clock and the default time
 * zone.
 */
package hu.obroria.framework.core.util.datetime

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import toothpick.InjectConstructor

@InjectConstructor
class DateTimeFactoryImpl : DateTimeFactory {
    override fun now(): Instant = Instant.now()

    override fun getToday(): LocalDate = LocalDate.now()
}
