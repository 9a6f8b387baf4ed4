package com.yandex.passport.internal.ui.bouncer.roundabout

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.yandex.passport.R
import com.yandex.passport.internal.account.MasterAccount

/**
 * Asks whether to remove an account from the device; confirming hands it to [onDelete].
 */
internal class AccountDeleteDialog(
    private val activity: Activity,
    private val onDelete: (MasterAccount) -> Unit,
) {
    /** [message] replaces the standard question when given. */
    fun show(account: MasterAccount, message: String?) {
        AlertDialog.Builder(activity)
            .setTitle(account.displayName)
            .setMessage(message ?: activity.getString(R.string.passport_delete_account_dialog_text, account.displayName))
            .setPositiveButton(R.string.passport_delete_account_dialog_delete_button) { _, _ -> onDelete(account) }
            .setNegativeButton(R.string.passport_delete_account_dialog_cancel_button, null)
            .show()
    }
}
