package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

/** The logout sheet's buttons, as LogoutBottomsheetViewModel.wish takes them. */
internal enum class Wish {
    DROP_CLIENT_TOKEN,
    DROP_X_TOKEN,
    DROP_DEVICE_ID,
    DISMISS,
    MORE,
}
