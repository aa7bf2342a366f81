package hu.obroria.framework.core.data.local

/**
 * Common type of the DAOs, so a factory can hand out any of them.
 */
interface Dao
