package com.yandex.passport.sloth.dependencies

import com.yandex.passport.sloth.data.SlothRegistrationType

/**
 * Common settings of the login screens: where the login comes from and what registration the page
 * may offer.
 */
data class Properties(
    val origin: String?,
    val registrationType: SlothRegistrationType,
)
