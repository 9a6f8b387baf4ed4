package com.yandex.passport.internal.sloth

import com.yandex.passport.api.PassportTheme
import com.yandex.passport.sloth.data.Theme

/**
 * The account SDK's types as the sloth pages take them.
 */
object SlothMappers {

    /**
     * Light and dark stay as they are; every other theme (system, auto, custom) follows the system
     * theme on the page.
     */
    @JvmStatic
    fun convertTheme(theme: PassportTheme): Theme = when (theme) {
        PassportTheme.LIGHT -> Theme.LIGHT
        PassportTheme.DARK -> Theme.DARK
        else -> Theme.FOLLOW_SYSTEM
    }
}
