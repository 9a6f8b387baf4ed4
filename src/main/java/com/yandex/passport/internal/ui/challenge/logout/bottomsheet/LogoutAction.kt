package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

import com.yandex.passport.internal.properties.LogoutProperties
import com.yandex.passport.internal.ui.challenge.logout.LogoutType

/** What LogoutBottomsheetViewModel asks its activity to do. */
internal sealed interface LogoutAction {
    /** Log out with [type]. */
    data class Logout(val properties: LogoutProperties, val type: LogoutType) : LogoutAction

    /** Close the sheet without a logout. */
    object Dismiss : LogoutAction

    /** Open the full logout choice (the "more" button). */
    data class Properties(val properties: LogoutProperties) : LogoutAction
}
