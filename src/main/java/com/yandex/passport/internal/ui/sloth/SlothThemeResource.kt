package com.yandex.passport.internal.ui.sloth

import androidx.annotation.StyleRes

/**
 * The theme (a style resource) the sloth screens of a host are drawn with.
 */
class SlothThemeResource(@StyleRes val resId: Int)
