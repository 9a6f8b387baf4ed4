package com.yandex.passport.internal.network.response

import com.yandex.passport.R

/**
 * A way the backend offers to sign in to an account (the `auth_methods` of the start response,
 * written in lower case: `password`, `magic_link`, `social_vk`, ...). The social ones name their
 * network by [socialProvider] and have a button text and icon.
 */
enum class AuthMethod(
    val socialProvider: String? = null,
    val textRes: Int = 0,
    val iconRes: Int = 0,
) {
    PASSWORD,
    MAGIC_LINK,
    SMS_CODE,
    OTP,
    SOCIAL_VK("vk", R.string.passport_am_social_vk, R.drawable.passport_social_roundabout_vk),
    SOCIAL_FB("fb", R.string.passport_am_social_fb, R.drawable.passport_social_roundabout_fb),
    SOCIAL_TWITTER("tw", R.string.passport_am_social_twitter, R.drawable.passport_social_roundabout_twitter),
    SOCIAL_OK("ok", R.string.passport_am_social_ok, R.drawable.passport_social_roundabout_ok),
    SOCIAL_MAILRU("mr", R.string.passport_am_social_mailru, R.drawable.passport_social_roundabout_mail),
    SOCIAL_GOOGLE("gg", R.string.passport_am_social_google, R.drawable.passport_social_roundabout_google),
    SOCIAL_ESIA("esia", R.string.passport_am_social_esia, R.drawable.passport_social_roundabout_esia),
    ;

    /** Sign-in goes through a social network. */
    val isSocial: Boolean get() = socialProvider != null

    /** The method as the backend writes it (`social_vk`, ...), the value the analytics report. */
    val analyticsName: String get() = name.lowercase()
}
