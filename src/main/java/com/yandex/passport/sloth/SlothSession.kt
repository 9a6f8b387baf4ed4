package com.yandex.passport.sloth

import com.yandex.passport.common.url.Url
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.dependencies.CommandFactory
import com.yandex.passport.sloth.dependencies.SlothSessionDependencies
import com.yandex.passport.sloth.ui.SlothInteractor
import com.yandex.passport.sloth.url.SlothInitialUrlProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Один показ веб-страниц слота: его события, запросы к хосту и результат.
 * [start] вычисляет адрес первой страницы ([initialUrl]); UI загружает её и связывает страницу с
 * [interactor]. [close] завершает слот.
 */
class SlothSession internal constructor(
    val params: SlothParams,
    private val dependencies: SlothSessionDependencies,
    commandFactory: CommandFactory?,
) {
    val reporter = SlothReporter(dependencies.eventListener)

    val coroutineScope = SlothCoroutineScope(dependencies.coroutineDispatchers, reporter)

    val sender = SlothEventSender(reporter)

    private val interactorImpl = SlothInteractorImpl(params, dependencies, commandFactory, reporter, sender, coroutineScope)

    val interactor: SlothInteractor get() = interactorImpl

    /**
     * Requests and results of the session, as the host reads them.
     */
    class Flows(val commandRequests: Flow<SlothRequest>, val results: Flow<SlothResult>)

    val flows = Flows(sender.requestFlow, sender.resultFlow.filterNotNull())

    val state: Flows get() = flows

    /**
     * Адрес первой страницы; null, пока [start] его не вычислил.
     */
    val initialUrl: StateFlow<Url?> get() = interactorImpl.initialUrl

    /**
     * Starts the session in [context]: closes it when the context's job ends and resolves the
     * first page. A failure to build the URL fails the session with [SlothCrashResult].
     */
    fun start(context: CoroutineContext) {
        reporter.report(ReporterEvent.AnalyticsEvent(12, mapOf("screen" to params.variant.javaClass.simpleName)))
        context[Job]?.invokeOnCompletion { close() }
        CoroutineScope(context).launch {
            runCatching { SlothInitialUrlProvider(dependencies).getUri(params) }
                .onSuccess { interactorImpl.initialUrl.value = it }
                .onFailure {
                    if (it is CancellationException) throw it
                    dependencies.eventListener.onError(it)
                    sender.sendResult(SlothCrashResult)
                }
        }
    }

    fun close() {
        coroutineScope.close()
    }
}
