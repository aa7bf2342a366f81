/*
 * Shows a BottomSheet command's layout in a new Material bottom sheet dialog on the screen's
 * context.
 */
package hu.obroria.framework.core.ui.event

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import toothpick.InjectConstructor

@InjectConstructor
class BottomSheetExecutorImpl : BottomSheet.Executor {
    override fun execute(context: Context, command: BottomSheet) {
        BottomSheetDialog(context).apply {
            // Only inflates the resource, and no views are bound here.
            setContentView(command.layoutId)
            show()
        }
    }
}
