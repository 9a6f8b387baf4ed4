/*
 * When the dialog is shown, this listener opens the fragment's bottom sheet fully expanded instead
 * of in its default collapsed state.
 */
package com.yandex.passport.internal.ui.authsdk

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BottomSheetShowListener(
    private val fragment: AuthSdkFragment2
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // Reads the dialog from the fragment, not from the argument. If the fragment has no
        // dialog, behavior stays null and nothing changes.
        val bottomSheetDialog = fragment.dialog as BottomSheetDialog?
        val behavior = if (bottomSheetDialog == null) {
            null
        } else {
            // Finds the sheet by the Material design_bottom_sheet id. The !! throws if the dialog
            // has no such view.
            BottomSheetBehavior.from(
                bottomSheetDialog.findViewById<FrameLayout>(com.yandex.passport.R.id.design_bottom_sheet)!!
            )
        }
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
