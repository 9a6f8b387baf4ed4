/*
 * Builds Android Intents for the passport screens by implementing IntentFactory as a pass-through.
 * Each override hands its Context and argument to the same-named method of baseImpl and returns
 * that Intent unchanged. The only state is the baseImpl reference, so the methods can be called in
 * any order. Arguments are not checked, copied or defaulted at this layer.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.AmDiagnosticEvent
import com.yandex.passport.api.AuthByQrOptions
import com.yandex.passport.api.BindPhonePropertiesApi
import com.yandex.passport.api.IntentFactory
import com.yandex.passport.api.MasterTokenEvent
import com.yandex.passport.api.AccountNotAuthorizedPropertiesApi
import com.yandex.passport.api.DeleteAccountPropertiesApi
import com.yandex.passport.api.PassportLoginProperties
import com.yandex.passport.api.LogoutPropertiesApi
import com.yandex.passport.api.PassportSocialProfileProperties
import com.yandex.passport.api.PassportUserMenuProperties
import com.yandex.passport.api.StashEvent

/**
 * Класс для создания intent-ов для открытия экранов.
 *
 */
internal class PassportIntentFactory(
    @JvmField val baseImpl: BaseImpl
) : IntentFactory {

    /**
     * The target component and extras of the returned Intent come entirely from baseImpl. The same
     * holds for every method below.
     */
    override fun getMasterTokenIntent(
        context: Context,
        properties: MasterTokenEvent,
    ): Intent {
        return baseImpl.getMasterTokenIntent(context, properties)
    }

    override fun getStashIntent(
        context: Context,
        properties: StashEvent,
    ): Intent {
        return baseImpl.getStashIntent(context, properties)
    }

    /**
     * loginProperties reaches baseImpl untouched. Nothing is filled in or validated here before
     * the login Intent is built.
     */
    override fun getLoginIntent(
        context: Context,
        loginProperties: PassportLoginProperties,
    ): Intent {
        return baseImpl.getLoginIntent(context, loginProperties)
    }

    override fun getLogoutIntent(
        context: Context,
        logoutProperties: LogoutPropertiesApi,
    ): Intent {
        return baseImpl.getLogoutIntent(context, logoutProperties)
    }

    override fun getAuthByQrIntent(
        context: Context,
        properties: AuthByQrOptions,
    ): Intent {
        return baseImpl.getAuthByQrIntent(context, properties)
    }

    override fun getConfirmPhoneNumberIntent(
        context: Context,
        properties: BindPhonePropertiesApi,
    ): Intent {
        return baseImpl.getConfirmPhoneNumberIntent(context, properties)
    }

    /**
     * The Uri is forwarded as given. It is not parsed or checked here before baseImpl builds the
     * Intent.
     */
    override fun getUriIntent(
        context: Context,
        uri: Uri,
    ): Intent {
        return baseImpl.getUriIntent(context, uri)
    }

    override fun getAccountNotAuthorizedIntent(
        context: Context,
        properties: AccountNotAuthorizedPropertiesApi,
    ): Intent {
        return baseImpl.getAccountNotAuthorizedIntent(context, properties)
    }

    /**
     * Unlike most methods here, this one takes a bare AccountUid instead of a properties object.
     * It forwards the uid unchanged.
     */
    override fun getAccountIntent(context: Context, uid: AccountUid): Intent {
        return baseImpl.getAccountIntent(context, uid)
    }

    /**
     * The deletion options go to baseImpl as received. Any confirmation or account lookup happens
     * only inside baseImpl.
     */
    override fun getDeleteAccountIntent(
        context: Context,
        passportDeleteAccountProperties: DeleteAccountPropertiesApi,
    ): Intent {
        return baseImpl.getDeleteAccountIntent(context, passportDeleteAccountProperties)
    }

    override fun getDiagnosticIntent(
        context: Context,
        properties: AmDiagnosticEvent,
    ): Intent {
        return baseImpl.getDiagnosticIntent(context, properties)
    }

    override fun getPropertiesIntent(
        context: Context,
        properties: PassportSocialProfileProperties,
    ): Intent {
        return baseImpl.getPropertiesIntent(context, properties)
    }

    /**
     * The menu properties are forwarded unchanged, and the Intent from baseImpl is returned as is.
     */
    override fun getUserMenuIntent(
        context: Context,
        passportUserMenuProperties: PassportUserMenuProperties,
    ): Intent {
        return baseImpl.getUserMenuIntent(context, passportUserMenuProperties)
    }
}
