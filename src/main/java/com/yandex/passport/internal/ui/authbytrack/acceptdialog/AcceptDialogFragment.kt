/*
 * Shows a bottom sheet that asks the user to confirm signing in to the account named by the
 * display_name argument. It reports the choice through the activity-scoped AcceptDialogViewModel.
 * The accept button posts acceptClicked through AcceptDialogClickListener kind 0, and cancelling
 * the sheet posts cancelClicked.
 */
package com.yandex.passport.internal.ui.authbytrack.acceptdialog

import androidx.lifecycle.ViewModelProvider
import app.ui.clicklisteners.MultiClickListener
import com.yandex.passport.R
import com.yandex.passport.internal.ui.base.BaseBottomSheetFragment

class AcceptDialogFragment : BaseBottomSheetFragment() {
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        return inflater.inflate(R.layout.passport_dialog_accept_auth, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be set before the view is created, or the !! throws.
        val username = arguments!!.getString("display_name")
        val acceptButton = view.findViewById<android.widget.Button>(R.id.button_accept)
        val cancelButton = view.findViewById<android.widget.Button>(R.id.button_cancel)
        val textView = view.findViewById<android.widget.TextView>(R.id.qr_primary_text)
        acceptButton.setOnClickListener(AcceptDialogClickListener(0, this))
        cancelButton.setOnClickListener(MultiClickListener(2, this))
        textView.text = getString(com.yandex.passport.R.string.passport_enter_into_account, username)
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        // Runs only when the dialog is cancelled, for example by the back button. The dismiss()
        // after accept does not cancel the dialog, so one choice posts one flag.
        ViewModelProvider(requireActivity()).get(AcceptDialogViewModel::class.java).cancelClicked.setValue(true)
    }

    companion object {
        val TAG: String = AcceptDialogFragment::class.java.canonicalName!!

    }
}
