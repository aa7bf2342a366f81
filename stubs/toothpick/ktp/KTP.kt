// Stand-in for Toothpick's Kotlin API (toothpick-ktp 3.1.0, not served): the KTP entry point, over
// toothpick-runtime's Toothpick scope tree.
package toothpick.ktp

import toothpick.Scope
import toothpick.Toothpick

object KTP {
    /**
     * Opens the scope of [name], or returns it when it is open already.
     */
    fun openScope(name: Any): Scope = Toothpick.openScope(name)
}
