package com.yandex.passport.internal.ui.bouncer.roundabout.items

/**
 * Social network an account came from, shown as a badge on its row in the account list.
 */
enum class SocialProvider {
    FACEBOOK,
    VKONTAKTE,
    TWITTER,
    ODNOKLASSNIKI,
    MAILRU,
    GOOGLE,
    ESIA,
}
