package com.yandex.passport.internal.autologin

import com.yandex.passport.api.PassportProperties
import com.yandex.passport.internal.impl.PassportApiImpl

/**
 * Auto login of the SDK's API ([api]) under the client's [config].
 */
class AutoLoginController(
    val api: PassportApiImpl,
    val config: PassportProperties,
)
