package com.yandex.passport.common.account

/** An account id bound to the environment that issued it. */
interface AccountUid {
    val accountEnvironment: AccountEnvironment
    val value: Long
}
