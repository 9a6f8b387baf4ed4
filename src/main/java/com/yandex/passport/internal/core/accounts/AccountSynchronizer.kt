package com.yandex.passport.internal.core.accounts

import android.accounts.Account
import androidx.annotation.WorkerThread
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.usecase.GetAllUserInfoUseCase
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * Refreshes a stored account from the backend: its user info is fetched anew with its master
 * token and the account saved with it (the client token the reply may carry goes to the
 * database). Accounts refreshed less than [AccountsConfig.period] ago are left alone unless
 * forced.
 */
class AccountSynchronizer @Inject constructor(
    private val accountProvider: AccountProvider,
    private val accountsConfig: AccountsConfig,
    private val accountsSaver: AccountsSaver,
) {

    /**
     * Synchronizes the stored account kept under [account]; returns the saved account, or null if
     * nothing was done (no such account, or it is recent enough and [force] is not set). A
     * failed fetch throws.
     */
    @WorkerThread
    fun synchronize(account: Account, force: Boolean): PassportAccount? {
        val stored = accountProvider.getAccount().findByName(account.name) as? PassportAccount ?: return null
        val config = accountsConfig
        if (!force && config.clock.now() - stored.userInfo.retrievalTime < config.period) {
            return null
        }
        val request = GetAllUserInfoUseCase.Request(
            0L,
            stored.masterToken,
            stored.uid.environment,
            config.languageProvider.locale.language,
            stored.userInfo.etag,
        )
        val result = runBlocking { config.getAllUserInfoUseCase.execute(request) }.getOrThrow()
        config.databaseHelper.putClientTokens(stored.uid, result.clientToken)
        val updated = stored.copy(token = result.masterToken ?: stored.masterToken, userInfo = result.userInfo)
        return accountsSaver.save(updated, AnalyticsFromValue.Source(AnalyticsFromValue.DEFAULT.value), true)
    }
}
