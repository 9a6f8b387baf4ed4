package com.yandex.passport.internal.usecase

import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.account.MasterAccount

/** When this device last fetched the account's user info (ms since the epoch); 0 when it never did. */
internal val MasterAccount.updatedAt: Long get() = (this as? PassportAccount)?.userInfo?.retrievalTime ?: 0L
