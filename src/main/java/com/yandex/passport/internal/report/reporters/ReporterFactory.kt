/*
 * Builds objects from unrelated parts of the program behind one Provider<Any>. A constructor
 * stores a numeric kind, a primary provider and a dependency, and get() casts them to the types
 * that kind needs. Each call creates a fresh object. If the stored providers do not yield those
 * types, the casts throw ClassCastException.
 */
package com.yandex.passport.internal.report.reporters

import android.content.Context
import com.yandex.passport.common.Clock
import com.yandex.passport.internal.core.accounts.AccountsUpdater
import com.yandex.passport.internal.di.module.AccountsModule2
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.flags.experiments.ExperimentsExcluder
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.upgrader.AccountsUpgrader
import com.yandex.passport.sloth.SlothEventSender
import com.yandex.passport.sloth.SlothReporter
import com.yandex.passport.sloth.command.performers.SlothCommandPerformer
import javax.inject.Provider

// One provider class for several bindings; kind selects which object get() builds.
internal class ReporterFactory : Provider<Any> {
    /**
     * Values 0, 1 and 2 pick their own branch in get(); any other value, including the 3 set by
     * the module constructor, takes the else branch.
     */
    private val kind: Int
    /**
     * Typed Any because the three-argument constructor stores a Provider here, while the module
     * constructor stores the AccountsModule2 itself; the else branch never reads it.
     */
    private val dependency: Any
    private val provider: Provider<*>

    constructor(provider: Provider<*>, dependency: Provider<*>, kind: Int) {
        this.kind = kind
        this.provider = provider
        this.dependency = dependency
    }

    constructor(module: AccountsModule2, contextProvider: Provider<*>) {
        kind = 3
        dependency = module
        provider = contextProvider
    }

    /**
     * Example: for kind 1, get() takes an AccountsUpdater from provider and a Clock from the
     * dependency provider, then returns a new AccountsUpgrader.
     */
    override fun get(): Any {
        return when (kind) {
            0 -> {
                val eventReporter = provider.get() as ReportDispatcher
                val feature = (dependency as Provider<*>).get() as ReportingFeature
                NetworkResultReporter(eventReporter, feature)
            }
            1 -> {
                val accountsUpdater = provider.get() as AccountsUpdater
                val clock = (dependency as Provider<*>).get() as Clock
                AccountsUpgrader(accountsUpdater, clock)
            }
            2 -> {
                val slothEventSender = provider.get() as SlothEventSender
                val slothReporter = (dependency as Provider<*>).get() as SlothReporter
                SlothCommandPerformer(slothEventSender, slothReporter)
            }
            else -> {
                val context = provider.get() as Context
                ExperimentsExcluder(context.packageName)
            }
        }
    }
}
