package com.yandex.passport.api

/**
 * A social network an account can sign in with. [providerCode] is the network's code in the
 * backend's requests and in the social login buttons (button_social_auth_<code>).
 */
enum class SocialConfiguration(val providerCode: String) {
    VK("vk"),
    FB("fb"),
    TWITTER("tw"),
    OK("ok"),
    MAILRU("mr"),
    GOOGLE("gg"),
    ESIA("esia");

    companion object {
        /** The network with [providerCode], or null for an unknown code. */
        @JvmStatic
        fun fromProviderCode(providerCode: String?): SocialConfiguration? = entries.firstOrNull { it.providerCode == providerCode }
    }
}
