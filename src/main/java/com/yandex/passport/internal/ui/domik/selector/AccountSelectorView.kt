package com.yandex.passport.internal.ui.domik.selector

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.ui.domik.DomikResult

/** What the account picker ([AccountSelectorFragment]) asks of the activity that shows it. */
@JvmSuppressWildcards
interface AccountSelectorView {

    /** Sign-in finished with [domikResult]. */
    fun onDomikResult(domikResult: DomikResult)

    /** The user wants to add an account instead of one of [accounts]. */
    fun onNewAccountRequested(accounts: List<MasterAccount>)

    /** The user picked [account] out of [accounts]. */
    fun onAccountPicked(accounts: List<MasterAccount>, account: MasterAccount)

    /** Drops the picker and starts a fresh sign-in. */
    fun resetToDomik()
}
