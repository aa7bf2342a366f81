/*
 * Creates a requester and a modifier that attaches it to layout. Each use of the modifier builds a
 * BringIntoViewRequesterModifier from the default parent. When the requester is the built-in
 * implementation, that modifier is also added to the requester's set for as long as the
 * composition keeps it.
 */
package androidx.compose.foundation.relocation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo

@ExperimentalFoundationApi
fun BringIntoViewRequester(): BringIntoViewRequester {
    return BringIntoViewRequesterImpl()
}

@ExperimentalFoundationApi
fun Modifier.bringIntoViewRequester(
    bringIntoViewRequester: BringIntoViewRequester
): Modifier {
    return this.composed(
        inspectorInfo = debugInspectorInfo {
            name = "bringIntoViewRequester"
            properties["bringIntoViewRequester"] = bringIntoViewRequester
        }
    ) {
        val parent = rememberDefaultBringIntoViewParent()
        // Remembered per parent, so recomposition keeps returning the same modifier instance.
        val modifier = remember(parent) { BringIntoViewRequesterModifier(parent) }
        // Other implementations of the interface still get the modifier but are never registered
        // with it.
        if (bringIntoViewRequester is BringIntoViewRequesterImpl) {
            DisposableEffect(bringIntoViewRequester) {
                bringIntoViewRequester.modifiers.add(modifier)
                // Removing on dispose keeps the requester from holding modifiers that have left
                // the composition.
                onDispose {
                    bringIntoViewRequester.modifiers.remove(modifier)
                }
            }
        }
        modifier
    }
}
