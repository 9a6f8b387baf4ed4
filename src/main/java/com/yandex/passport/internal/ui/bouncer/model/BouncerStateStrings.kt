/*
 * Builds short log strings for the bouncer state. Large or nested parts are summarized: account
 * lists show only their size, and `LoginProperties` shows a few fields followed by `...`.
 * `bouncerStateToString` joins the other three helpers into one line.
 */
package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.properties.LoginProperties

fun loginPropertiesToString(loginProperties: LoginProperties): String {
    return "LoginProperties(filter=${loginProperties.filter}," +
            "isAdditionOnlyRequired=${loginProperties.isAdditionOnlyRequired}, " +
            "isRegistrationOnlyRequired=${loginProperties.isRegistrationOnlyRequired}, " +
            "source=${loginProperties.source}," +
            "webAmProperties=${loginProperties.webAmProperties}, " +
            "setAsCurrent=${loginProperties.setAsCurrent}, ...)"
}

fun bouncerParametersToString(bouncerParameters: BouncerData): String {
    // Nested login properties appear only as the literal word `LoginProperties`; the account lists
    // show only their size. For example, two accounts and no child accounts give
    // `accounts.size=2,childInfoAccount.size=0`.
    return "BouncerParameters(loginProperties=LoginProperties, accounts.size=${bouncerParameters.accounts.size}," +
            "childInfoAccount.size=${bouncerParameters.childInfoAccounts.size}," +
            "isRelogin=${bouncerParameters.isRelogin}, " +
            "isAccountChangeAllowed=${bouncerParameters.isAccountChangeAllowed})"
}

fun bouncerStateToString(state: BouncerStoreState): String {
    return "BouncerState(uiState=${uiStateToString(state.uiState)}, " +
            "loginProperties=${state.loginProperties?.let { loginPropertiesToString(it) }}," +
            "bouncerParameters=${state.bouncerParameters?.let { bouncerParametersToString(it) }}, " +
            "challengeState=${state.challengeState})"
}

fun uiStateToString(state: BouncerState): String {
    // For example, a loaded state with three accounts yields
    // `BouncerUiState.Roundabout(loginProperties=LoginProperties(...),accounts.size=3)`. Any state
    // type not listed falls to `else` and prints `BouncerUiState.null`.
    return "BouncerUiState.${
        when (state) {
            is BouncerState.BouncerStateLoaded -> "Roundabout(loginProperties=${loginPropertiesToString(state.loginProperties)}," +
                    "accounts.size=${state.accounts.size})"
            is BouncerState.Fallback -> "Fallback(properties=${loginPropertiesToString(state.properties)}," +
                    "canGoBack=${state.canGoBack}," +
                    "isAccountChangeAllowed=${state.isAccountChangeAllowed}, isRelogin=${state.isRelogin})"
            is BouncerState.Sloth -> "Sloth(params=SlothParams(variant=${state.params.variant.javaClass.name}, " +
                    "environment=${state.params.environment}))"
            is BouncerState.Error -> "Error"
            else -> "null"
        }.trimIndent()
    }"
}
