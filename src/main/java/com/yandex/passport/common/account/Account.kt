package com.yandex.passport.common.account

/**
 * An account as seen by code outside the account storage: its uid.
 */
interface Account {
    val uid: AccountUid
}
