package hu.obroria.framework.core.util.random

/**
 * Declares no members; nothing asks it for random values yet.
 */
interface RandomFactory
