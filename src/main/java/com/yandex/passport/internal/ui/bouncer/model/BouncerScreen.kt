package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.properties.LoginProperties

/**
 * Screens routing can send the bouncer to.
 */
sealed interface BouncerScreen {
    /** the list of the device's accounts (roundabout) */
    data class AccountList(val properties: LoginProperties, val accounts: List<AccountItem>) : BouncerScreen
}
