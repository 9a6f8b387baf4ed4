/*
 * Starts a sloth session for the user menu and republishes its command requests, results and user
 * menu events through view-model flows that the UI collects. bind builds the session from the
 * process-wide component, runs every collector in the caller's coroutine context and closes the
 * session when that context's job completes.
 */
package com.yandex.passport.internal.ui.sloth.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.LogLevel
import logging.Logger
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.sloth.performers.usermenu.UserMenuEvent
import com.yandex.passport.sloth.SlothRequest
import com.yandex.passport.sloth.SlothResult
import com.yandex.passport.sloth.SlothSessionBuilder
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.dependencies.CommandFactoryImpl
import com.yandex.passport.sloth.ui.SlothInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.util.MetadataParser
import kotlin.coroutines.CoroutineContext

internal class UserMenuViewModel : ViewModel(), CoroutineScope {

    /**
     * Requests and results replay their latest value to late subscribers. Menu events are not
     * replayed, so an event emitted while no collector is active is lost.
     */
    val commandRequests = MutableSharedFlow<SlothRequest>(replay = 1)
    val slothResults = MutableSharedFlow<SlothResult>(replay = 1)
    val userMenuEvents = MutableSharedFlow<UserMenuEvent>()

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /**
     * Call this from the coroutine that should own the session. The session and all forwarding
     * collectors run in its context, so cancelling that coroutine stops them.
     */
    suspend fun bind(params: SlothParams): SlothInteractor {
        val component = PassportDi.getPassportProcessGlobalComponent()
        val builder = SlothSessionBuilder()
        builder.params = params
        builder.commandFactory = CommandFactoryImpl(
            component.slothUserMenuCommandFactory,
        )
        builder.dependencies = component.slothDependenciesFactory.create()
        val session = builder.build().session

        // The caller's context, not the view model's own scope.
        val rootLauncher = kotlin.coroutines.coroutineContext

        // Each collector gets a new scope over the caller's context, so it is cancelled with the
        // caller, not with viewModelScope.
        CoroutineScope(rootLauncher).launch {
            component.userMenuEventSender.events.collect {
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "New user menu event: $it")
                }
                userMenuEvents.emit(it)
            }
        }

        session.start(rootLauncher)

        CoroutineScope(rootLauncher).launch {
            session.flows.commandRequests.collect {
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "New sloth commandRequest: $it")
                }
                commandRequests.emit(it)
            }
        }
        CoroutineScope(rootLauncher).launch {
            session.flows.results.collect {
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "New sloth result: $it")
                }
                slothResults.emit(it)
            }
        }

        // If the caller's context carries no Job, nothing here closes the session.
        rootLauncher[Job]?.invokeOnCompletion { session.close() }
        return session.interactor
    }

}
