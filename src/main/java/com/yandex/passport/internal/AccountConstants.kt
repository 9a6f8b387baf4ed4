package com.yandex.passport.internal

/** Constants of the accounts the SDK keeps in Android's AccountManager. */
object AccountConstants {
    /** The android.accounts.Account type all SDK accounts are stored under. */
    const val ACCOUNT_TYPE = "com.yandex.passport"
}
