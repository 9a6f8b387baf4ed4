package com.yandex.passport.api

/** Public form of an account id: the environment and the numeric uid. */
interface AccountUid {
    val environment: PassportEnvironment
    val value: Long
}
