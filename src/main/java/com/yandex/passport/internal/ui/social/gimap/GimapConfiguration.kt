package com.yandex.passport.internal.ui.social.gimap

import com.yandex.passport.api.PassportTheme
import java.io.Serializable

/**
 * Returned by the GIMAP screen (under "configuration_to_relogin_with") when the address belongs
 * to a provider with its own sign-in: the login is to be done again with [providerCode], in the
 * same [theme].
 */
class GimapConfiguration(
    @JvmField val providerCode: String,
    @JvmField val theme: PassportTheme,
) : Serializable
