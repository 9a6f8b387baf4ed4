package com.yandex.passport.internal.account

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.core.accounts.AccountsSaver
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.network.response.AuthorizeResponse
import com.yandex.passport.internal.stash.Stash
import javax.inject.Inject

/**
 * Turns a successful sign-in into a stored account: the account is built from the master token
 * and user info, saved (visible to the account pickers) and its client token, if one came,
 * written for it.
 */
class LoginController @Inject constructor(
    private val clientChooser: ClientChooser,
    private val accountsSaver: AccountsSaver,
    private val databaseHelper: DatabaseHelper,
) {

    /**
     * Stores the account of [response]. [phoneNumber], given for a phone-only account, becomes
     * its account name.
     */
    fun createAccount(
        environment: Environment,
        response: AuthorizeResponse,
        phoneNumber: String?,
        analyticsFromValue: AnalyticsFromValue,
    ): MasterAccount {
        val account = PassportAccount.create(
            environment,
            response.masterToken,
            response.userInfo,
            Stash(emptyMap()),
            phoneNumber,
        )
        val saved = accountsSaver.save(account, AnalyticsFromValue.Source(analyticsFromValue.value), true)
        response.accountRecord?.let { record ->
            databaseHelper.accountsDao.replaceRecord(saved.uid, record)
        }
        return saved
    }

    /**
     * Stores the account a master token stands for: its user info is asked from the backend of
     * [environment] first. [locationId] names the backend location (0 the default).
     */
    fun authorizeByMasterToken(
        environment: Environment,
        masterToken: MasterToken,
        analyticsFromValue: AnalyticsFromValue,
        locationId: Int,
    ): MasterAccount {
        val userInfo = clientChooser.getBackendClient(environment).getUserInfo(masterToken)
        return createAccount(environment, AuthorizeResponse(masterToken, userInfo, null), null, analyticsFromValue)
    }
}
