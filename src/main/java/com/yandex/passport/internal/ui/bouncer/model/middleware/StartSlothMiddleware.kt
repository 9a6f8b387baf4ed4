package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerActor
import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import com.yandex.passport.internal.ui.bouncer.model.sloth.SlothSessionFactory
import com.yandex.passport.sloth.SlothCancelledResult
import com.yandex.passport.sloth.SlothClosedResult
import com.yandex.passport.sloth.SlothCrashResult
import com.yandex.passport.sloth.SlothExternalRedirectResult
import com.yandex.passport.sloth.SlothLoginResult
import com.yandex.passport.sloth.SlothResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import mvi.Middleware

/**
 * Starts the web login that [ShowMansionMiddleware] chose: for each `Action.ShowSloth` a session of
 * its params starts (the previous one is closed) and the Sloth state shows its pages; what the
 * session ends with goes to [bouncerActor]'s events, as the pages' other events do; a login whose
 * account can't be had finishes the bouncer with that failure.
 */
internal class StartSlothMiddleware(
    val slothSessionFactory: SlothSessionFactory,
    val bouncerActor: BouncerActor,
) : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> = channelFlow {
        var sessionJob: Job? = null
        actions.filterIsInstance<Action.ShowSloth>().collect { action ->
            sessionJob?.cancel()
            val job = Job(coroutineContext[Job])
            sessionJob = job
            val session = slothSessionFactory.create(action.params)
            session.start(coroutineContext + job)
            launch(job) {
                session.state.results.collect { result -> event(result)?.let { bouncerActor.events.emit(it) } }
            }
            send(Action.ShowState(BouncerState.Sloth(action.params, session)))
        }
    }

    /** The bouncer's event for a session's end; null for ends that ask nothing of the bouncer. */
    private suspend fun ProducerScope<BouncerAction>.event(result: SlothResult): BouncerEvent? = when (result) {
        is SlothLoginResult -> slothSessionFactory.account(result).fold(
            { BouncerEvent.FinishWithResult(it, it.uid, LoginAction.EMPTY, result.additionalActionResponse, null) },
            { send(BouncerAction.FinishWithResult(BouncerResult.Exception(it))); null },
        )
        is SlothExternalRedirectResult -> BouncerEvent.FinishWithOpenUrl(result.url, "external")
        SlothClosedResult, SlothCancelledResult, SlothCrashResult -> BouncerEvent.Close
        else -> null
    }
}
