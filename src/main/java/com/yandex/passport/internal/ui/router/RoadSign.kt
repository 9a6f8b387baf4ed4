package com.yandex.passport.internal.ui.router

/**
 * Where [GlobalRouterActivity] sends the user. Travels in intents by name (ROAD_SIGN_EXTRA);
 * inside the router a road sign is its position counted from 1 (0 means none).
 */
enum class RoadSign {
    LOGIN,
    AUTOLOGIN,
    SOCIAL_BIND,
    SOCIAL_APPLICATION_BIND,
    ACCOUNT_NOT_AUTHORIZED,
    AUTHORIZATION_BY_QR,
    TURBO_APP_AUTH,
    CONFIRM_QR_AUTHORIZATION,
    LOGOUT,
    SET_CURRENT_ACCOUNT,
    WEB_VIEW,
    AUTOLOGIN_RETRY,
    NOTIFICATION_BUILDER,
    SHOW_USER_MENU,
    DELETE_ACCOUNT,
}
