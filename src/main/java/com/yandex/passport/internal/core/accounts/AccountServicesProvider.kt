/*
 * Builds one of four account-related objects on each get() call, picking the constructor by an
 * integer variant fixed at construction. The first constructor takes three providers and an
 * explicit variant. The second fixes the variant at 3 and keeps a module instead of a third
 * provider. get() pulls each dependency from the stored providers at call time, casts it to the
 * expected type and passes it to the chosen constructor. A provider that supplies the wrong type
 * therefore fails with ClassCastException only when get() runs.
 */
package com.yandex.passport.internal.core.accounts

import android.content.Context
import com.yandex.passport.R
import com.yandex.passport.common.Clock
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.core.linkage.LinkageRefresher
import com.yandex.passport.internal.core.linkage.LinkageUpdater
import com.yandex.passport.internal.core.sync.SyncHelper
import com.yandex.passport.internal.credentials.MasterCredentials
import com.yandex.passport.internal.di.module.AccountsModule2
import com.yandex.passport.internal.network.backend.requests.CheckLinkageRequest
import com.yandex.passport.internal.sso.SsoApplicationsResolver
import com.yandex.passport.internal.sso.SsoBootstrapHelper
import com.yandex.passport.internal.sso.announcing.SsoAccountsSyncHelper
import com.yandex.passport.internal.sso.announcing.SsoAnnouncer
import s4.a_2
import time.TimeUtils

/**
 * Provider that builds one of several services; [variant] selects which one.
 */
class AccountServicesProvider : a_2<Any?> {
    val variant: Int
    /**
     * Typed Any because it holds either a third provider (first constructor) or an AccountsModule2
     * (second constructor); only branches 0 to 2 cast it to a provider.
     */
    val third: Any
    val firstProvider: a_2<*>
    val secondProvider: a_2<*>

    constructor(firstProvider: a_2<*>, secondProvider: a_2<*>, thirdProvider: a_2<*>, variant: Int) {
        this.variant = variant
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        this.third = thirdProvider
    }

    constructor(module: AccountsModule2, firstProvider: a_2<*>, secondProvider: a_2<*>) {
        this.variant = 3
        this.third = module
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
    }

    override fun get(): Any? {
        // Any value other than 0, 1 or 2, including the 3 set by the second constructor, falls
        // through to the SyncHelper branch.
        return when (variant) {
            0 -> {
                val accountsUpdater = firstProvider.get() as AccountsUpdater
                val accountsRepository = secondProvider.get() as AccountsRepository
                val eventReporter = (third as a_2<*>).get() as EventReporter
                AccountsCoordinator(accountsUpdater, accountsRepository, eventReporter)
            }
            1 -> {
                val linkageUpdater = firstProvider.get() as LinkageUpdater
                val checkLinkageRequest = secondProvider.get() as CheckLinkageRequest
                val masterCredentials = (third as a_2<*>).get() as MasterCredentials
                LinkageRefresher(linkageUpdater, checkLinkageRequest, masterCredentials)
            }
            2 -> {
                val applicationsResolver = firstProvider.get() as SsoApplicationsResolver
                val announcer = secondProvider.get() as SsoAnnouncer
                val accountsSyncHelper = (third as a_2<*>).get() as SsoAccountsSyncHelper
                SsoBootstrapHelper(applicationsResolver, announcer, accountsSyncHelper)
            }
            else -> {
                val applicationContext = firstProvider.get() as Context
                val clock = secondProvider.get() as Clock
                // The sync authority is read from a string resource, so the first provider must
                // supply a Context that can resolve the app's resources.
                val authority = applicationContext.getString(R.string.passport_sync_adapter_content_authority)
                val period = TimeUtils.duration(24)
                SyncHelper(applicationContext, authority, period, clock)
            }
        }
    }
}
