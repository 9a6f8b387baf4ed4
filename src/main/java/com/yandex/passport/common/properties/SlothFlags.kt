package com.yandex.passport.common.properties

/**
 * UI settings the host passes to the web login pages: whether the host app shows its own EULA
 * texts and whether the pages may use their cached script bundle.
 */
data class SlothFlags(
    val isCustomEulaEnabled: Boolean = false,
    val bundleCacheEnabled: Boolean = false,
)
