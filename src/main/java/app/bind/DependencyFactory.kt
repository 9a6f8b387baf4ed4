/*
 * Assembles one of two objects from injected providers, and which one depends on the constructor
 * that ran. The seven-argument constructor sets kind 0 and fills the last two provider slots with
 * fixed providers; the nine-argument one sets kind 1 and takes every provider from the caller. get
 * reads each slot's provider in order, casts the results to the types its branch expects, and
 * passes them to q_2 for kind 0 or to u_2 for kind 1. The field names fit neither branch exactly,
 * so what type a slot holds depends on kind.
 */
package app.bind

import S1.q_2
import S1.w_2
import android.content.Context
import java.util.concurrent.Executor

class DependencyFactory : s4.a_2<Any?> {
    /**
     * 0 or 1, fixed by the constructor; get uses it to choose what to build and how to cast each
     * slot's value.
     */
    val kind: Int
    val contextProvider: s4.a_2<*>
    val storageProvider: s4.a_2<*>
    val credentialsProvider: s4.a_2<*>
    val clientProvider: s4.a_2<*>
    val executorProvider: s4.a_2<*>
    val dispatcherProvider: s4.a_2<*>
    val localeProvider: s4.a_2<*>
    val configProvider: s4.a_2<*>
    /**
     * For kind 0 this is a provider read last in get; for kind 1 it is stored, but get never reads
     * it.
     */
    val moduleRef: Any

    constructor(
        contextProvider: O1.b_2,
        storageProvider: s4.a_2<*>,
        credentialsProvider: s4.a_2<*>,
        clientProvider: R1.g_2,
        executorProvider: s4.a_2<*>,
        dispatcherProvider: s4.a_2<*>,
        moduleRef: s4.a_2<*>,
    ) {
        this.kind = 0
        this.contextProvider = contextProvider
        this.storageProvider = storageProvider
        this.credentialsProvider = credentialsProvider
        this.clientProvider = clientProvider
        this.executorProvider = executorProvider
        this.dispatcherProvider = dispatcherProvider
        // These two slots get fixed providers here, so a kind 0 instance cannot take
        // caller-supplied ones for them.
        localeProvider = V1.b_2.a_2.a
        configProvider = V1.c_2.a_2.a
        this.moduleRef = moduleRef
    }

    constructor(
        moduleRef: com.yandex.passport.internal.di.module.j_2,
        contextProvider: s4.a_2<*>,
        storageProvider: s4.a_2<*>,
        credentialsProvider: s4.a_2<*>,
        clientProvider: s4.a_2<*>,
        executorProvider: s4.a_2<*>,
        dispatcherProvider: s4.a_2<*>,
        localeProvider: s4.a_2<*>,
        configProvider: s4.a_2<*>,
    ) {
        this.kind = 1
        this.moduleRef = moduleRef
        this.contextProvider = contextProvider
        this.storageProvider = storageProvider
        this.credentialsProvider = credentialsProvider
        this.clientProvider = clientProvider
        this.executorProvider = executorProvider
        this.dispatcherProvider = dispatcherProvider
        this.localeProvider = localeProvider
        this.configProvider = configProvider
    }

    override fun get(): Any? {
        when (kind) {
            0 -> {
                // These casts allow null, so a provider returning null passes null on to q_2,
                // while the kind 1 branch uses non-null casts and fails on null instead.
                val context = contextProvider.get() as Context?
                val backendRegistry = storageProvider.get() as N1.e_2?
                val eventStore = credentialsProvider.get() as T1.d_2?
                val scheduler = clientProvider.get() as w_2?
                val executor = executorProvider.get() as Executor?
                val guard = dispatcherProvider.get() as U1.b_2?
                val clock = localeProvider.get() as V1.a_2?
                val uptimeClock = configProvider.get() as V1.a_2?
                val metricsStore = (moduleRef as s4.a_2<*>).get() as T1.c_2?
                return q_2(context, backendRegistry, eventStore, scheduler, executor, guard, clock, uptimeClock, metricsStore)
            }
            else -> {
                val languageProvider = contextProvider.get() as com.yandex.passport.common.ui.lang.b_2
                val analyticsHelper = storageProvider.get() as com.yandex.passport.common.analytics.f
                val tldResolver = credentialsProvider.get() as com.yandex.passport.internal.common.c_2
                val baseUrlDispatcher = clientProvider.get() as com.yandex.passport.internal.network.b_2
                val applicationDetailsProvider = executorProvider.get() as com.yandex.passport.common.common.a_2
                val masterCredentialsProvider = dispatcherProvider.get() as com.yandex.passport.internal.credentials.d_2
                val configStorage = localeProvider.get() as com.yandex.passport.internal.config.a_2
                val properties = configProvider.get() as com.yandex.passport.internal.properties.l_2
                // One environment value, read from a field rather than a provider, is used both to
                // pick credentials through masterCredentialsProvider.a and as u_2's second
                // argument.
                val environment = com.yandex.passport.internal.g_2.f
                return com.yandex.passport.internal.network.client.u_2(
                    masterCredentialsProvider.a(environment), environment, baseUrlDispatcher, languageProvider,
                    analyticsHelper, tldResolver, applicationDetailsProvider, configStorage, properties
                )
            }
        }
    }
}
