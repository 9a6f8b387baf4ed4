/*
 * Builds one of four objects on each get call. The class is chosen by the fixed index, and it is
 * fed the single dependency taken from the wrapped provider.
 */
package com.yandex.passport.internal.badges

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.ui.account_upgrade.AccountUpgradeRouter
import com.yandex.passport.internal.upgrader.AccountUpgrader
import com.yandex.passport.sloth.AccountDeleteForeverEvent
import com.yandex.passport.sloth.dependencies.SlothFlags

internal class BadgesProviderFactory(private val provider: s4.a_2<*>, private val index: Int) : s4.a_2<Any> {

    /**
     * Each call creates a new instance. Index 3, and any value outside 0 to 2, falls to the last
     * branch. A provider of the wrong type fails the cast with a ClassCastException.
     */
    override fun get(): Any = when (index) {
        0 -> VisibleBadgesUseCase((provider.get() as CoroutineDispatchers).default)
        1 -> ReportingFeature(provider.get() as FlagRepository)
        2 -> AccountUpgradeRouter(provider.get() as AccountUpgrader)
        else -> AccountDeleteForeverEvent(provider.get() as SlothFlags)
    }
}
