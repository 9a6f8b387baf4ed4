package com.yandex.passport.internal.ui.sloth.menu

import com.yandex.passport.sloth.data.SlothParams

/**
 * What the user menu screen gets from PassportProcessGlobalComponent.createUserMenuActivityComponent:
 * the sloth parameters of the menu page and the controller of its views.
 */
internal interface UserMenuComponent {
    val params: SlothParams
    val uiController: UserMenuUiController
}
