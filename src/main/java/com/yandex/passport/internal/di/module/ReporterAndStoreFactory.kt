/*
 * Dispatches on caseIndex across seven bindings drawn from one injected source. Case 0 alone
 * touches shared state: it lazily creates the preferences data store kept in the top-level
 * storeHolder. It checks storeHolder.e both before and inside a lock on storeHolder.d, so once the
 * field is set, later calls skip the lock and return the cached value. Cases 1 to 6 each wrap the
 * source's value in a new reporter, middleware, performer set, use case or command performer.
 */
package com.yandex.passport.internal.di.module

import android.content.Context
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.push.IndexedLambda
import com.yandex.passport.internal.report.MetricaReporterWrapper
import com.yandex.passport.internal.report.ReporterHolder
import com.yandex.passport.internal.report.reporters.BadgeReporter
import com.yandex.passport.internal.report.reporters.PassportLifecycleReporter
import com.yandex.passport.internal.sloth.performers.PerformerRegistry
import com.yandex.passport.internal.ui.bouncer.model.middleware.SelectChildMiddleware
import com.yandex.passport.internal.ui.bouncer.model.sloth.BouncerSlothPerformers
import com.yandex.passport.internal.usecase.AccountSortUseCase
import com.yandex.passport.sloth.SlothEventSender
import com.yandex.passport.sloth.command.performers.EventSenderCommandPerformer
import io.appmetrica.analytics.IReporterYandex

/** Provider whose binding is picked by [caseIndex]. */
public class ReporterAndStoreFactory(
    private val provider: s4.a_2<Any>,
    private val caseIndex: Int
) : s4.a_2<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> run {
                val context = provider.get() as Context
                // Creates the preferences data store once, under the holder's lock
                storeHolder.e ?: synchronized(storeHolder.d) {
                    // This second check inside the lock stops a thread that waited on
                    // storeHolder.d from building a second store after another thread has already
                    // set it.
                    if (storeHolder.e == null) {
                        // Using the application context keeps the cached store from holding on to
                        // the Context passed to this particular call.
                        val applicationContext = context.applicationContext
                        val migrations = storeHolder.b.invoke(applicationContext)
                        val scope = storeHolder.c
                        val fileProducer = d0.b_2(applicationContext, storeHolder)
                        val produceFile = IndexedLambda(1, fileProducer)
                        val corruptionHandler = A5.a_2()
                        val initTasks = A5.a_2.j(b0.d_2(migrations, null))
                        val store = b0.p_2(produceFile, initTasks, corruptionHandler, scope)
                        storeHolder.e = e0.b_2(store)
                    }
                    storeHolder.e!!
                }
            }
            1 -> run {
                val yandex = provider.get() as IReporterYandex
                MetricaReporterWrapper(yandex)
            }
            2 -> run {
                val reporterHolder = provider.get() as ReporterHolder
                PassportLifecycleReporter(reporterHolder)
            }
            3 -> run {
                val badgeReporter = provider.get() as BadgeReporter
                SelectChildMiddleware(badgeReporter)
            }
            4 -> run {
                val registry = provider.get() as PerformerRegistry
                BouncerSlothPerformers(registry)
            }
            5 -> run {
                val coroutineDispatchers = provider.get() as CoroutineDispatchers
                // Only the default dispatcher is passed on, and the rest of CoroutineDispatchers
                // goes unused in this case.
                AccountSortUseCase(coroutineDispatchers.default)
            }
            else -> run {
                val sender = provider.get() as SlothEventSender
                EventSenderCommandPerformer(sender)
            }
        }
    }
}
