package com.yandex.passport.internal.account

/** The accounts a login may offer, in their stored order. */
class AccountList(accounts: List<MasterAccount>) : List<MasterAccount> by accounts
