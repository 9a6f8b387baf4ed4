/*
 * Holds what the roundabout list needs to draw one regular account row, next to the MasterAccount
 * it stands for; as a data class, equality compares every field.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.badges.Badge

internal data class DefaultAccount(
    val masterAccount: MasterAccount,
    val primaryDisplayName: String,
    val secondaryDisplayName: String?,
    val displayLogin: String?,
    val avatarUrl: Url?,
    val hasPlus: Boolean,
    val variant: BadgeType,
    val deleteMessageOverride: String?,
    val badges: List<Badge>,
)
