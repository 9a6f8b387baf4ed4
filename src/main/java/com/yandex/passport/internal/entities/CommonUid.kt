package com.yandex.passport.internal.entities

import com.yandex.passport.common.account.AccountUid
import com.yandex.passport.internal.Environment

/** The SDK's uid of a sloth account uid (the sloth pages name accounts by environment and number). */
fun AccountUid.toUid(): Uid = this as? Uid ?: Uid.of(Environment.from(accountEnvironment), value)
