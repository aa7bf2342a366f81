package hu.obroria.framework.core.util

import toothpick.Scope
import toothpick.ktp.KTP

/**
 * Name of the app scope: BaseApp installs every module of the framework and the app in it,
 * and screens open their scopes under it.
 */
const val APP_SCOPE = "hu.obroria.framework.APP_SCOPE"

/**
 * The app scope, opened on first use.
 */
val KTP.appScope: Scope
    get() = openScope(APP_SCOPE)

fun KTP.appScope(): Scope = appScope

fun KTP.openAppScope(): Scope = appScope

/**
 * The scope holding the framework's bindings, which is the app scope.
 */
fun KTP.frameworkScope(): Scope = appScope

/**
 * The scope the framework's services resolve in, which is the app scope.
 */
fun KTP.currentScope(): Scope = appScope

/**
 * The instance of [T] in the current scope.
 */
inline fun <reified T : Any> scopeOf(): T = KTP.currentScope().getInstance(T::class.java)
