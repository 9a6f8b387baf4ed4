/*
 * Loads the device's accounts, builds a filter from the login properties and returns the full
 * snapshot together with the accounts that pass the filter. A SecurityException while reading
 * accounts is logged and replaced by an empty snapshot, so the flow goes on with no accounts. A
 * filter that asks for phonish accounts is copied as it is. Otherwise SOCIAL follows the visual
 * properties and LITE is added. Properties are initialised unless the login properties ask to skip
 * it.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.api.AccountType
import com.yandex.passport.common.bitflag.BitFlag
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.AccountsSnapshot
import com.yandex.passport.internal.Environment2
import com.yandex.passport.internal.account.AccountList
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.Properties
import domain.UseCaseRunner
import logging.LogLevel
import logging.Logger
import util.initProperties

class LoadAccountsUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val accountsRetriever: AccountProvider,
    private val properties: Properties,
) : UseCaseRunner<LoginProperties, LoadAccountsUseCase.Loaded>(coroutineDispatchers.default) {

    /**
     * Returns Loaded directly rather than a Result, so any exception other than SecurityException
     * reaches the caller.
     */
    override suspend fun run(loginProperties: LoginProperties): Loaded {
        var accountsSnapshot: AccountsSnapshot
        val accounts = try {
            accountsSnapshot = accountsRetriever.getAccount()
            accountsSnapshot.accounts
        } catch (e: SecurityException) {
            if (Logger.controller.isEnabled()) {
                Logger.log(LogLevel.ERROR, null, "SecurityException", e)
            }
            // The catch must assign both the list and the snapshot, because the snapshot is read
            // when building Loaded.
            val emptyAccounts = emptyList<Nothing>()
            accountsSnapshot = AccountsSnapshot(emptyAccounts)
            emptyAccounts
        }

        val filter: PassportFilter
        val passportFilter = loginProperties.passportFilter
        if (passportFilter.hasType(AccountType.PHONISH)) {
            if (Logger.controller.isEnabled()) {
                Logger.log(LogLevel.DEBUG, null, "Going to filter only phonish accounts")
            }
            // This branch adds no LITE and leaves SOCIAL alone: a filter of {PHONISH} stays
            // {PHONISH}, with its environments and extra copied over.
            filter = PassportFilter(
                Environment2.from(passportFilter.primaryEnvironment),
                passportFilter.secondaryEnvironment?.let { Environment2.fromId(it.id) },
                BitFlag(passportFilter.accountTypes()),
                passportFilter.extra
            )
        } else {
            // For example, a filter of {PORTAL} becomes {PORTAL, LITE} with social disabled and
            // {PORTAL, SOCIAL, LITE} with social enabled.
            val builder = PassportFilter.PassportFilterBuilder()
            builder.copyFrom(passportFilter)
            builder.accountTypeFlags.set(
                AccountType.SOCIAL,
                loginProperties.visualProperties.isSocialEnabled
            )
            builder.addType(AccountType.LITE)

            filter = builder.build()
        }

        if (!loginProperties.skipPropertiesInit) {
            initProperties(properties)
        }

        // Only this list is filtered; the returned snapshot still holds every account.
        val relevantAccounts = AccountList(filter.filterAccounts(accounts))
        return Loaded(accountsSnapshot, relevantAccounts, loginProperties)
    }

    data class Loaded(
        val accountsSnapshot: AccountsSnapshot,
        val relevantAccounts: AccountList,
        val loginProperties: LoginProperties,
    )
}
