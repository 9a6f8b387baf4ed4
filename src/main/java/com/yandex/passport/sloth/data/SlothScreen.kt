/*
 * Lists the screens the flow can show as sealed, immutable data classes, each tagged with its own
 * integer kind from the companion. Screens that take Properties extend the nested
 * PropertiesScreen, so callers can read properties without matching each case. The other screens
 * carry only their own fields.
 */
package com.yandex.passport.sloth.data

import com.yandex.passport.common.account.AccountUid
import com.yandex.passport.common.url.Url
import com.yandex.passport.sloth.dependencies.Properties

/**
 * Every subclass passes one of the companion constants here. The values run from 1 to 15 and are
 * all distinct, so kind tells the screens apart without type checks.
 */
sealed class SlothScreen(val kind: Int) {

    data class Login(
        val loginHint: String?,
        override val properties: Properties,
        val canGoBack: Boolean,
    ) : PropertiesScreen(KIND_LOGIN)

    data class Registration(
        override val properties: Properties,
        val canGoBack: Boolean,
    ) : PropertiesScreen(KIND_REGISTRATION)

    data class PhoneConfirm(
        val uid: AccountUid,
        val locationId: Long,
        val phoneNumber: String?,
        val editable: Boolean,
        override val properties: Properties,
        val canGoBack: Boolean = true,
    ) : PropertiesScreen(KIND_PHONE_CONFIRM)

    /**
     * Turbo is the only screen whose canGoBack defaults to false. PhoneConfirm, Phonish and
     * Relogin default to true, while Login and Registration must pass it.
     */
    data class Turbo(
        val phoneNumber: String?,
        val email: String?,
        val firstName: String?,
        val lastName: String?,
        override val properties: Properties,
        val canGoBack: Boolean = false,
    ) : PropertiesScreen(KIND_TURBO)

    data class Phonish(
        override val properties: Properties,
        val canGoBack: Boolean = true,
    ) : PropertiesScreen(KIND_PHONISH)

    data class Relogin(
        val login: String?,
        val uid: AccountUid,
        val editable: Boolean,
        override val properties: Properties,
        val canGoBack: Boolean = true,
    ) : PropertiesScreen(KIND_RELOGIN)

    data class AccountUpgrade(
        val url: Url,
        val uid: AccountUid,
        val theme: Theme,
        val isForce: Boolean,
    ) : SlothScreen(KIND_ACCOUNT_UPGRADE)

    data class Bear(
        val url: Url,
        val uid: AccountUid,
        val theme: Theme,
    ) : SlothScreen(KIND_BEAR)

    data class AuthQr(
        val url: Url,
        val uid: AccountUid,
        val theme: Theme,
    ) : SlothScreen(KIND_AUTH_QR)

    data class WebUrlPush(
        val url: Url,
        val uid: AccountUid,
        val theme: Theme,
    ) : SlothScreen(KIND_WEB_URL_PUSH)

    /**
     * AuthSdk holds properties but extends SlothScreen directly, so a PropertiesScreen check does
     * not match it.
     */
    data class AuthSdk(
        val clientId: String,
        val responseType: String,
        val properties: Properties,
        val forceConfirm: Boolean,
        val selectedUid: AccountUid,
        val callerAppId: String?,
    ) : SlothScreen(KIND_AUTH_SDK)

    data class AuthQrWithoutQr(
        val url: Url,
        val uid: AccountUid,
    ) : SlothScreen(KIND_AUTH_QR_WITHOUT_QR)

    /**
     * The only uid in this file that may be null.
     */
    data class AuthQrWithoutQrSlider(
        val uid: AccountUid?,
        val browserName: String,
    ) : SlothScreen(KIND_AUTH_QR_WITHOUT_QR_SLIDER)

    data class UserMenu(
        val theme: Theme,
    ) : SlothScreen(KIND_USER_MENU)

    data class AccountDeleteForever(
        val uid: AccountUid,
        val theme: Theme,
    ) : SlothScreen(KIND_ACCOUNT_DELETE_FOREVER)

    /**
     * Its kind is forwarded unchanged to SlothScreen. The six screens above that extend it supply
     * properties through their constructors.
     */
    sealed class PropertiesScreen(kind: Int) : SlothScreen(kind) {

        abstract val properties: Properties
    }

    companion object {

        /**
         * These are private, so outside code reads the tag only through kind on an instance. Each
         * value is used by exactly one screen.
         */
        private const val KIND_LOGIN = 1
        private const val KIND_REGISTRATION = 2
        private const val KIND_PHONE_CONFIRM = 3
        private const val KIND_TURBO = 4
        private const val KIND_PHONISH = 5
        private const val KIND_RELOGIN = 6
        private const val KIND_ACCOUNT_UPGRADE = 7
        private const val KIND_BEAR = 8
        private const val KIND_AUTH_QR = 9
        private const val KIND_WEB_URL_PUSH = 10
        private const val KIND_AUTH_SDK = 11
        private const val KIND_AUTH_QR_WITHOUT_QR = 12
        private const val KIND_AUTH_QR_WITHOUT_QR_SLIDER = 13
        private const val KIND_USER_MENU = 14
        private const val KIND_ACCOUNT_DELETE_FOREVER = 15
    }
}
