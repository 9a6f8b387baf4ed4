package com.yandex.passport.internal

/** The social provider a sign-in went through; as an int code it is `ordinal + 1` (social.SocialCodes). */
typealias SocialCode = com.yandex.passport.api.SocialConfiguration
