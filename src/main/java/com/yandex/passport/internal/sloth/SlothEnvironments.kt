package com.yandex.passport.internal.sloth

import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.internal.Environment

/** The SDK environment of a sloth page's account environment. */
object SlothEnvironments {
    fun from(environment: AccountEnvironment): Environment = Environment.from(environment)
}
