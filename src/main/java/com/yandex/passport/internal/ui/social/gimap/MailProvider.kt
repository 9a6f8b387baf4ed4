package com.yandex.passport.internal.ui.social.gimap

/**
 * Mail services that have their own sign-in (a social provider, by [providerCode]) instead of
 * IMAP, with the address domains they serve.
 */
enum class MailProvider(val providerCode: String, private vararg val domains: String) {
    GOOGLE("gg", "gmail.com", "googlemail.com"),
    MAILRU("mr", "mail.ru", "inbox.ru", "list.ru", "bk.ru");

    companion object {
        /** The provider serving [domain] (any letter case), or null for a plain IMAP domain. */
        @JvmStatic
        fun fromDomain(domain: String): MailProvider? =
            entries.firstOrNull { provider -> provider.domains.any { it.equals(domain, ignoreCase = true) } }

        /** The provider with [providerCode], or null. */
        @JvmStatic
        fun fromCode(providerCode: String?): MailProvider? = entries.firstOrNull { it.providerCode == providerCode }
    }
}
