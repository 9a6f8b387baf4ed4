package com.yandex.passport.internal.ui.bouncer.model

/**
 * Turns what the user does on the bouncer's screens into store actions, reading the store's
 * [BouncerStoreState] where the wish alone does not say enough. Null: the wish changes nothing.
 */
class BouncerWishMapper {

    fun map(wish: BouncerEvent2, state: BouncerStoreState): BouncerAction? = when (wish) {
        is BouncerEvent2.AccountSelectedEvent -> BouncerAction.SelectAccountAction(wish.account)
        is BouncerEvent2.ChildSelectedEvent -> BouncerAction.SelectChild(wish.child, wish.properties)
        // Adding goes to the login screens with the accounts already there on offer.
        BouncerEvent2.AddNewEvent -> state.bouncerParameters?.let { data ->
            BouncerWish.StartLogin(
                properties = data.properties,
                accounts = data.accounts.filterIsInstance<AccountItem.Account>().map { it.account },
                selectedAccount = null,
                reloginAccount = null,
                allowBack = true,
                isRelogin = false,
                editable = true,
            )
        }
        // Leaving the wrong-account sheet starts over from the accounts.
        BouncerEvent2.WrongAccountEvent -> BouncerAction.RestartAction
        // Back on the loading screen leaves the bouncer.
        BouncerEvent2.BackEvent -> BouncerAction.FinishWithResult(BouncerResult.Cancelled)
        BouncerEvent2.SheetOpenedEvent, BouncerEvent2.Default -> null
    }
}
