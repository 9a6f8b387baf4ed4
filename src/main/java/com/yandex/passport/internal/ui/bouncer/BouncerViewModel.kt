/*
 * Owns the login model for the lifetime of the view model and runs its action loop on
 * viewModelScope. Every action in model.actions is reduced, while actors, sources and a channel
 * source over the model's events emit further actions back into that same flow.
 */
package com.yandex.passport.internal.ui.bouncer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.report.ReportCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import mvi.BouncerChannelSource
import kotlin.coroutines.CoroutineContext

internal class BouncerViewModel : ViewModel(), CoroutineScope {
    val timeTracker = ReportCollector()
    /**
     * Built during construction, before the init block runs, so init can read its model.
     */
    val loginModelComponent = PassportDi.getPassportProcessGlobalComponent()
        .createLoginModelComponent(
            LoginModelArgs(
                this,
                timeTracker,
            )
        )

    class LoginModelArgs(@Suppress("UNUSED_PARAMETER") twm: BouncerViewModel, @JvmField val timeTracker: ReportCollector)

    init {
        val model = loginModelComponent.model
        val actions = model.actions
        actions.onEach { model.reduce(it) }.launchIn(this)

        // Actions produced by the actors are fed back into the action flow.
        model.actors.asList().map { it.act(actions, model.state) }
            .merge()
            .onEach(actions::emit)
            .launchIn(this)

        // Sources receive only the action flow, unlike actors, which also receive the model's
        // state.
        model.sources.asList().map { it.accept(actions) }
            .merge()
            .onEach(actions::emit)
            .launchIn(this)

        BouncerChannelSource(model.eventsFlow, model.eventsMapper)
            .onEach(actions::emit)
            .launchIn(this)
    }

    /**
     * Using viewModelScope's context makes every launchIn(this) above end when the view model is
     * cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext
}
