/*
 * Copies a stored account's fields into AccountData and maps its type constant to the public
 * AccountType; isAuthorized is true only when a master token is present and not empty, so a null
 * token gives false.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.AccountType
import com.yandex.passport.internal.account.AccountData
import com.yandex.passport.internal.account.MasterAccount

/** The stored account as the SDK's callers see it (a Parcelable snapshot that crosses processes). */
fun MasterAccount.toPassportAccount(): AccountData = AccountData(
    uid = uid,
    primaryDisplayName = displayName,
    secondaryDisplayName = displayLogin,
    avatarUrl = avatarUrl,
    isAvatarEmpty = isAvatarEmpty,
    accountType = when (accountType) {
        // Any type other than these four becomes PORTAL.
        MasterAccount.AccountTypes.SOCIAL -> AccountType.SOCIAL
        MasterAccount.AccountTypes.LITE -> AccountType.LITE
        MasterAccount.AccountTypes.PHONISH -> AccountType.PHONISH
        MasterAccount.AccountTypes.MAILISH -> AccountType.MAILISH
        else -> AccountType.PORTAL
    },
    isAuthorized = masterToken?.isEmpty == false,
    androidAccount = account,
)
