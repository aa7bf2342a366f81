package hu.obroria.framework.firestore.data.local

/**
 * Marker interface.
 */
interface DynamicInstance
