package com.yandex.passport.internal.core.tokens

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.push.PushSubscriptionScheduler

/** Tells the push subscription that an account's client token changed, so its registration is made again. */
class PushRegistrationReporter(private val pushSubscriptionScheduler: PushSubscriptionScheduler) {
    fun report(account: MasterAccount) = pushSubscriptionScheduler.enqueueRegistration(account)
}
