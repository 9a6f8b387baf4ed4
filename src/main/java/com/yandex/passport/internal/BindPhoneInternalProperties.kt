package com.yandex.passport.internal

import com.yandex.passport.internal.entities.Uid

/** Phone binding properties in the internal form: the account's internal uid. */
interface BindPhoneInternalProperties {
    val uid: Uid
}
