package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.badges.Badge
import com.yandex.passport.internal.properties.LoginProperties

/**
 * What the user does on the bouncer's screens (account list, error sheets, sloth sheet); the store
 * maps each one to a [BouncerAction].
 */
sealed interface BouncerEvent2 {
    /** a bottom sheet finished opening */
    object SheetOpenedEvent : BouncerEvent2

    /** the user left the wrong-account sheet */
    object WrongAccountEvent : BouncerEvent2

    /** the user picked [account] in the list */
    data class AccountSelectedEvent(val account: MasterAccount, val badges: List<Badge>) : BouncerEvent2

    /** the user asked to add another account */
    object AddNewEvent : BouncerEvent2

    /** the user picked a child account */
    data class ChildSelectedEvent(val child: AccountItem.Child, val properties: LoginProperties) : BouncerEvent2

    /** the user pressed back on the loading screen */
    object BackEvent : BouncerEvent2

    /** any other wish of the sloth page */
    object Default : BouncerEvent2
}
