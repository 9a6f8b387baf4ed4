/*
 * Turns each public IntentFactory request into an Intent for GlobalRouterActivity, picking the
 * RoadSign for the screen and packing the caller's properties into the extras. Most screens go
 * through route, which stores the properties object as the single extra under a screen-specific
 * key. Login, QR sign-in, turbo-app consent and account switching use the router's own
 * IntentBuilder helpers instead. Login and phone-binding requests are first turned into the SDK's
 * LoginProperties or BindPhoneProperties, and the caller's object is reused when it already is
 * one.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.yandex.passport.api.AccountNotAuthorizedPropertiesApi
import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.AmDiagnosticEvent
import com.yandex.passport.api.AuthByQrOptions
import com.yandex.passport.api.BindPhonePropertiesApi
import com.yandex.passport.api.DeleteAccountPropertiesApi
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.LogoutPropertiesApi
import com.yandex.passport.api.MasterTokenEvent
import com.yandex.passport.api.PassportLoginProperties
import com.yandex.passport.api.PassportSocialProfileProperties
import com.yandex.passport.api.PassportUserMenuProperties
import com.yandex.passport.api.StashEvent
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.toUid
import com.yandex.passport.internal.properties.AuthProperties2
import com.yandex.passport.internal.properties.BindPhoneProperties
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.router.GlobalRouterActivity
import com.yandex.passport.internal.ui.router.RoadSign

/**
 * The SDK's intent factory: every screen is opened through [GlobalRouterActivity], which reads the road sign
 * and the screen's properties from the extras and starts the screen in the passport process.
 */
class BaseImpl : IntentFactory {

    /**
     * The master-token event goes to the auto-login screen, stored unchanged under the auto-login
     * properties key.
     */
    override fun getMasterTokenIntent(context: Context, properties: MasterTokenEvent): Intent =
        route(context, RoadSign.AUTOLOGIN, "passport-auto-login-properties", properties)

    /** The turbo app's request is an AuthProperties2, which the consent screen reads (AuthSdkParams.fromExtras). */
    override fun getStashIntent(context: Context, properties: StashEvent): Intent =
        GlobalRouterActivity.IntentBuilder.createTurboAppAuthIntent(context, properties as AuthProperties2)

    /**
     * Any PassportLoginProperties is first turned into LoginProperties by toLoginProperties. The
     * trailing false and the two nulls are passed to createLoginIntent as they stand.
     */
    override fun getLoginIntent(context: Context, loginProperties: PassportLoginProperties): Intent =
        GlobalRouterActivity.IntentBuilder.createLoginIntent(context, toLoginProperties(loginProperties), false, null, null)

    /**
     * The logout screen gets the caller's object unchanged, stored under the logout properties
     * key.
     */
    override fun getLogoutIntent(context: Context, logoutProperties: LogoutPropertiesApi): Intent =
        route(context, RoadSign.LOGOUT, "passport-logout-properties", logoutProperties)

    /**
     * The QR options go straight to createAuthByQrIntent with false, and nothing is converted
     * here.
     */
    override fun getAuthByQrIntent(context: Context, properties: AuthByQrOptions): Intent =
        GlobalRouterActivity.IntentBuilder.createAuthByQrIntent(context, properties, false)

    /** Binding a phone is a login flow for the account of [properties] that carries them (LoginProperties.bindPhoneProperties). */
    override fun getConfirmPhoneNumberIntent(context: Context, properties: BindPhonePropertiesApi): Intent =
        GlobalRouterActivity.IntentBuilder.createLoginIntent(context, LoginProperties.Builder().apply {
            // The theme is set on the builder and is also copied into the BindPhoneProperties
            // below.
            setTheme(properties.theme)
            // The uid is converted with toUid and preselected, so the login flow opens on that
            // account.
            selectAccount(properties.uid.toUid())
            // An object that already is BindPhoneProperties is reused as is. Any other
            // implementation is copied field by field into a new one, with its uid converted by
            // toUid.
            bindPhoneProperties = properties as? BindPhoneProperties ?: BindPhoneProperties(properties.theme,
                properties.uid.toUid(), properties.phoneNumber, properties.isPhoneEditable, properties.webAmProperties, properties.partitions)
        }.build(), false, null, null)

    /**
     * The Uri itself is the extra, under passport-url, and the router is told to open the web-view
     * screen.
     */
    override fun getUriIntent(context: Context, uri: Uri): Intent =
        route(context, RoadSign.WEB_VIEW, "passport-url", uri)

    override fun getAccountNotAuthorizedIntent(context: Context, properties: AccountNotAuthorizedPropertiesApi): Intent =
        route(context, RoadSign.ACCOUNT_NOT_AUTHORIZED, "passport-account-not-authorized-properties", properties)

    /**
     * Unlike route, the extras here are the uid's own Bundle from toBundle, not an object stored
     * under a key.
     */
    override fun getAccountIntent(context: Context, uid: AccountUid): Intent =
        GlobalRouterActivity.IntentBuilder.createIntent(context, RoadSign.SET_CURRENT_ACCOUNT, uid.toUid().toBundle())

    override fun getDeleteAccountIntent(context: Context, passportDeleteAccountProperties: DeleteAccountPropertiesApi): Intent =
        route(context, RoadSign.DELETE_ACCOUNT, "passport-delete-account-properties", passportDeleteAccountProperties)

    /**
     * The diagnostic event travels under the push payload key to the NOTIFICATION_BUILDER road
     * sign.
     */
    override fun getDiagnosticIntent(context: Context, properties: AmDiagnosticEvent): Intent =
        route(context, RoadSign.NOTIFICATION_BUILDER, "passport-push-payload", properties)

    /**
     * The social profile properties are sent to the SOCIAL_BIND road sign under the social bind
     * key.
     */
    override fun getPropertiesIntent(context: Context, properties: PassportSocialProfileProperties): Intent =
        route(context, RoadSign.SOCIAL_BIND, "passport-social-bind-properties", properties)

    override fun getUserMenuIntent(context: Context, passportUserMenuProperties: PassportUserMenuProperties): Intent =
        route(context, RoadSign.SHOW_USER_MENU, "passport-show-user-menu-properties", passportUserMenuProperties)

    /**
     * The extras Bundle has exactly one entry. bundleOf accepts only value types a Bundle can hold
     * and throws IllegalArgumentException for any other, so every properties object passed here
     * must be one of them.
     */
    private fun route(context: Context, roadSign: RoadSign, key: String, properties: Any): Intent =
        GlobalRouterActivity.IntentBuilder.createIntent(context, roadSign, bundleOf(key to properties))

    /** The router reads the SDK's own LoginProperties; a caller's other implementation is copied into one. */
    private fun toLoginProperties(properties: PassportLoginProperties): LoginProperties =
        properties as? LoginProperties ?: LoginProperties.Builder().apply {
            (properties.filter as? PassportFilter)?.let { setFilter(it) }
            // Only the filter, theme and selected uid are carried over. A filter that is not a
            // PassportFilter is left unset.
            setTheme(properties.theme)
            // A null selectedUid stays null, so no account is preselected.
            selectAccount(properties.selectedUid?.toUid())
        }.build()
}
