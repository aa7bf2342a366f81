/*
 * A density-aware scope with suspending calls that wait for press release.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.unit.Density

interface PressGestureScope : Density {

    suspend fun tryAwaitRelease(): Boolean

    suspend fun awaitRelease()
}
