package com.yandex.passport.common.account

/**
 * An account id: its numeric value within an environment.
 */
interface AccountUid {
    val environment: AccountEnvironment
    val value: Long
}
