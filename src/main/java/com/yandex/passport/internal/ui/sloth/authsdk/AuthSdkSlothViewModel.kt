/*
 * Builds a sloth session from the given params, a command factory parsed from the global
 * component's standalone perform configuration and the factory-made dependencies, then starts it
 * in the caller's coroutine context. Two collectors relay the session's command requests and
 * results into this view model's shared flows, and the session's interactor is returned. bind must
 * run before anything reads session.
 */
package com.yandex.passport.internal.ui.sloth.authsdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.sloth.SlothRequest
import com.yandex.passport.sloth.SlothResult
import com.yandex.passport.sloth.SlothSession
import com.yandex.passport.sloth.SlothSessionBuilder
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.dependencies.CommandFactoryImpl
import com.yandex.passport.sloth.ui.SlothInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import app.util.MetadataParser
import kotlin.coroutines.CoroutineContext

class AuthSdkSlothViewModel : ViewModel(), CoroutineScope {

    /**
     * Launches on this view model as a scope use viewModelScope's context, so they are cancelled
     * when the view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /**
     * replay = 1 keeps only the newest item, so a collector that subscribes late still gets the
     * latest request or result but none before it.
     */
    val commandRequests = MutableSharedFlow<SlothRequest>(replay = 1)
    val results = MutableSharedFlow<SlothResult>(replay = 1)

    /**
     * Reading this before bind has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var session: SlothSession

    suspend fun bind(params: SlothParams): SlothInteractor {
        // Context of the calling coroutine, not the view model's own scope
        val context = currentCoroutineContext()
        val globalComponent = PassportDi.getPassportProcessGlobalComponent()
        session = SlothSessionBuilder().apply {
            this.params = params
            commandFactory = CommandFactoryImpl(
                MetadataParser.parse(
                    globalComponent.slothStandalonePerformConfiguration.data
                )
            )
            dependencies = globalComponent.slothDependenciesFactory.create()
        }.build().createSession()
        // The session runs in the caller's context, not viewModelScope, so its lifetime follows
        // the calling coroutine.
        session.start(context)
        // If the calling context holds a Job, these collectors become its children, so that job
        // cannot complete while they keep collecting.
        CoroutineScope(context).launch {
            session.state.commandRequests.collect {
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "New sloth commandRequest: $it")
                }
                // emit can suspend while a slow subscriber has not yet taken the one buffered
                // value.
                commandRequests.emit(it)
            }
        }
        CoroutineScope(context).launch {
            session.state.results.collect {
                if (Logger.controller.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "New sloth result: $it")
                }
                results.emit(it)
            }
        }
        return session.interactor
    }
}
