/*
 * Receives an RxBleClient through Toothpick constructor injection and exposes it as a public
 * property, serving as the BluetoothProvider implementation.
 */
package hu.obroria.framework.core.util.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter

import com.polidea.rxandroidble2.RxBleClient

import toothpick.InjectConstructor

@InjectConstructor
class BluetoothProviderImpl(
    val rxBleClient: RxBleClient
) : BluetoothProvider {
    init {
        IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED).apply {
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        }
    }
}
