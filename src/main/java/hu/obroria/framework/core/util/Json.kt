package hu.obroria.framework.core.util

import com.google.gson.Gson
import kotlin.reflect.KClass

private val gson = Gson()

/**
 * This object as JSON.
 */
fun Any.serialize(): String = gson.toJson(this)

/**
 * The object of [clazz] read from [json]; null for a null, empty or "null" text.
 */
fun deserialize(json: String?, clazz: Class<*>): Any? =
    if (json.isNullOrEmpty()) null else gson.fromJson(json, clazz)

/**
 * The object of [klass] read from this JSON text.
 */
@Suppress("UNCHECKED_CAST")
fun <T> String.fromJson(klass: KClass<*>): T? = deserialize(this, klass.java) as T?
