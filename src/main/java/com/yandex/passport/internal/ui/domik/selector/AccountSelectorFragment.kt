package com.yandex.passport.internal.ui.domik.selector

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.yandex.passport.R
import com.yandex.passport.internal.account.MasterAccount

/**
 * Dialog listing the accounts already on the device (argument `master-accounts`); picking one, or
 * asking for another, goes back to the hosting [AccountSelectorView]. Backing out of the dialog
 * closes the host.
 */
class AccountSelectorFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val accounts = readAccounts()
        val labels: Array<CharSequence> = accounts.map { account -> label(account) as CharSequence }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.passport_account_selector_title)
            .setItems(labels) { _, which -> selectorView().onAccountPicked(accounts, accounts[which]) }
            .setPositiveButton(R.string.passport_account_selector_add_account) { _, _ ->
                selectorView().onNewAccountRequested(accounts)
            }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        activity?.finish()
    }

    private fun selectorView(): AccountSelectorView = requireActivity() as AccountSelectorView

    @Suppress("DEPRECATION")
    private fun readAccounts(): List<MasterAccount> {
        val list = requireArguments().get("master-accounts") as? ArrayList<*>
            ?: throw IllegalStateException("can't get required parcelable array list master-accounts")
        return list.map { it as MasterAccount }
    }

    /** The display name, or the login when the account has none. */
    private fun label(account: MasterAccount): String {
        val name = account.displayName
        return if (name.isNullOrEmpty()) account.displayLogin.orEmpty() else name
    }
}
