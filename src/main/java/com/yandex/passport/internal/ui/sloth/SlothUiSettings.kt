package com.yandex.passport.internal.ui.sloth

import android.graphics.Color

/**
 * Look of the sloth screen set by the host: the background [color] behind the page.
 */
data class SlothUiSettings(
    val color: Int = Color.WHITE,
)
