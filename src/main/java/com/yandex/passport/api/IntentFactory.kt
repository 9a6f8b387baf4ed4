package com.yandex.passport.api

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Builds the intents that open the SDK's screens; the caller starts them for a result. */
interface IntentFactory {
    /** Sign-in without any screen when the device has an account for the app (result: the account's uid). */
    fun getMasterTokenIntent(context: Context, properties: MasterTokenEvent): Intent

    /** Sign-in into a turbo app (result: its authorization). */
    fun getStashIntent(context: Context, properties: StashEvent): Intent

    fun getLoginIntent(context: Context, loginProperties: PassportLoginProperties): Intent

    fun getLogoutIntent(context: Context, logoutProperties: LogoutPropertiesApi): Intent

    fun getAuthByQrIntent(context: Context, properties: AuthByQrOptions): Intent

    /** Binding (confirming) a phone number to an account. */
    fun getConfirmPhoneNumberIntent(context: Context, properties: BindPhonePropertiesApi): Intent

    /** A page of the account site shown in the SDK's web view. */
    fun getUriIntent(context: Context, uri: Uri): Intent

    fun getAccountNotAuthorizedIntent(context: Context, properties: AccountNotAuthorizedPropertiesApi): Intent

    /** Makes [uid] the current account (result: the uid). */
    fun getAccountIntent(context: Context, uid: AccountUid): Intent

    fun getDeleteAccountIntent(context: Context, passportDeleteAccountProperties: DeleteAccountPropertiesApi): Intent

    /** Shows the notification of an SDK push message. */
    fun getDiagnosticIntent(context: Context, properties: AmDiagnosticEvent): Intent

    /** Binding a social network profile to an account. */
    fun getPropertiesIntent(context: Context, properties: PassportSocialProfileProperties): Intent

    fun getUserMenuIntent(context: Context, passportUserMenuProperties: PassportUserMenuProperties): Intent
}
