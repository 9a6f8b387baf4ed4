package com.yandex.passport.internal.sloth

import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.internal.Environment

/**
 * Conversions between passport and sloth values.
 */
object SlothUtils {

    /**
     * The sloth environment of a passport environment.
     */
    @JvmStatic
    fun environment(environment: Environment): AccountEnvironment = environment.toAccountEnvironment()

    /**
     * The passport environment of a sloth environment.
     */
    @JvmStatic
    fun environmentOf(environment: AccountEnvironment): Environment = Environment.from(environment)
}
