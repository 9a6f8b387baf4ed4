package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.badges.Badge

/**
 * A row of the bouncer's account list: an account of the device, or a child account of one.
 */
sealed interface AccountItem {

    data class Account(val account: MasterAccount, val badges: List<Badge>) : AccountItem

    data class Child(
        val primaryName: String,
        val secondaryName: String?,
        val avatarUrl: String?,
        val hasBadge: Boolean,
    ) : AccountItem
}
