package com.yandex.passport.api

/** An account on the device as the SDK's callers see it. */
interface PassportAccount {
    val uid: AccountUid
    val primaryDisplayName: String
    val secondaryDisplayName: String?
    val avatarUrl: String?
    val isAvatarEmpty: Boolean
    val accountType: AccountType
    /** False when the account's master token is gone and the user must sign in again. */
    val isAuthorized: Boolean
}
