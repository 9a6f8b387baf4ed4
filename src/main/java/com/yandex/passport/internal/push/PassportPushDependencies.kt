/*
 * Groups the Android context, coroutine scopes and dispatchers, and the push registration use case
 * into one object.
 */
package com.yandex.passport.internal.push

import android.content.Context
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.coroutine.CoroutineScopes

/**
 * Each property is a read-only val fixed at construction; the class adds no logic.
 */
class PassportPushDependencies(
    val context: Context,
    val coroutineScopes: CoroutineScopes,
    val coroutineDispatchers: CoroutineDispatchers,
    val passportPushRegistrationUseCase: PassportPushRegistrationUseCase
)
