package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerData
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mvi.Middleware

/**
 * Puts the loaded accounts in list order (the device's accounts as stored, then the child accounts
 * with the children of [BouncerData.childInfoAccounts]) and asks where to go with them.
 */
internal class SortAccountsMiddleware : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerAction.SortAccounts>().map { BouncerWish.Route(sortAccounts(it.data)) }

    private fun sortAccounts(data: BouncerData): BouncerData {
        val children = (data.accounts.filterIsInstance<AccountItem.Child>() + data.childInfoAccounts).distinct()
        return data.copy(accounts = data.accounts.filterIsInstance<AccountItem.Account>() + children)
    }
}
