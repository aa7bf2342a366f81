package hu.obroria.framework.core.util.bluetooth

/**
 * Declares no members; BluetoothProviderImpl is its only implementation.
 */
interface BluetoothProvider
