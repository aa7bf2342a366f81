package hu.obroria.framework.core.util

/**
 * Holds a value that may be missing, so it can pass through streams that take no null.
 * Two optionals are equal when their values are.
 */
data class Optional<out T>(val value: T?)

fun <T> optional(value: T?): Optional<T> = Optional(value)

fun <T> T?.toOptional(): Optional<T> = Optional(this)

/**
 * The held value, or null when it is missing.
 */
fun <T> Optional<T>.orNull(): T? = value
