package com.yandex.passport.common.bitflag

import com.yandex.passport.api.AccountType

/** A set of account types as the bits of their [AccountType.flagValue]s. */
class BitFlag(var value: Int) {

    /** Adds [type]'s bit when [enabled], else removes it. */
    fun set(type: AccountType, enabled: Boolean) {
        value = if (enabled) value or type.flagValue else value and type.flagValue.inv()
    }
}
