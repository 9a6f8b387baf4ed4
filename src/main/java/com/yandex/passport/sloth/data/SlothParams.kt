package com.yandex.passport.sloth.data

import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.sloth.dependencies.SlothFlags

/**
 * What a sloth session shows: the screen ([variant]), the environment of its pages, the
 * registration flags and the UI settings of the host.
 */
data class SlothParams(
    val variant: SlothScreen,
    val environment: AccountEnvironment,
    val flags: SlothFlags?,
    val uiProperties: com.yandex.passport.common.properties.SlothFlags,
)
