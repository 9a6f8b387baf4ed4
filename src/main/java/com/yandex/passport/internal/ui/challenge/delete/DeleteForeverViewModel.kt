/*
 * Runs the permanent account deletion screen's logic. createModel builds a DeleteForeverModel for
 * a uid and forwards that model's web effects into wishFlow. bind starts a sloth web session and
 * turns its events, results and requests into SlothWish calls on the model. wish turns a challenge
 * outcome into a model effect or action, and resultFlow carries the final result. createModel must
 * run before bind or wish, because both read the lateinit model.
 */
package com.yandex.passport.internal.ui.challenge.delete

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.ui.challenge.BaseChallengeModel
import com.yandex.passport.internal.ui.challenge.ChallengeModel
import com.yandex.passport.internal.ui.challenge.isChallengeRequired
import com.yandex.passport.common.url.Url
import app.util.MetadataParser
import com.yandex.passport.sloth.SlothSessionBuilder
import com.yandex.passport.sloth.SlothCancelledResult
import com.yandex.passport.sloth.SlothExternalRedirectResult
import com.yandex.passport.sloth.SlothEvent
import com.yandex.passport.sloth.SlothFinishAccountDeletion
import com.yandex.passport.sloth.SlothRequest
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.dependencies.CommandFactoryImpl
import com.yandex.passport.sloth.ui.SlothInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import logging.LogLevel
import logging.Logger

internal class DeleteForeverViewModel : ChallengeModel() {
    private val component = PassportDi.getPassportProcessGlobalComponent()
    private val accountDeleteForeverReporter = component.accountDeleteForeverReporter
    /**
     * Has no replay or buffer, so an effect emitted while nobody collects is dropped, and with
     * collectors each emit waits until all of them take it.
     */
    val wishFlow = MutableSharedFlow<DeleteForeverModel.WebEffect>()

    /**
     * Reading this before createModel throws UninitializedPropertyAccessException, so callers that
     * may come first should check hasModel.
     */
    lateinit var model: DeleteForeverModel

    /** Whether createModel has run for this view model. */
    val hasModel: Boolean get() = ::model.isInitialized

    /** The end of the deletion; DeleteForeverActivity finishes on it. Replays the last one. */
    val resultFlow = MutableSharedFlow<DeleteForeverState.Result>(replay = 1)

    /** Called with the bouncer's answer when deletion went through the login screens. */
    fun submitResult(result: DeleteForeverState.Result) {
        viewModelScope.launch { resultFlow.emit(result) }
    }

    override fun createModel(uid: Uid): BaseChallengeModel {
        val component = component
        // If no account matches the uid, the challenge is treated as required.
        val isChallengeNeeded = component.accountsRetriever.getAccount().findByUid(uid)?.isChallengeRequired ?: true
        model = component.createDeleteForever()
            .uid(uid)
            .isChallengeNeeded(isChallengeNeeded)
            .viewModel(this)
            .build()
            .sessionProvider
            .get()
        // Runs in viewModelScope, so forwarding stops when the view model is cleared, and each
        // call to createModel starts another collector.
        viewModelScope.launch {
            model.exposedWebFlow.collect { wishFlow.emit(it) }
        }
        return model
    }

    suspend fun bind(slothParams: SlothParams): SlothInteractor {
        // The session and all three collectors below run in the caller's context, so they end when
        // the caller's coroutine ends.
        val context = coroutineContext
        val builder = SlothSessionBuilder()
        builder.params = slothParams
        // The command factory is built from the parsed standalone perform configuration.
        builder.commandFactory = CommandFactoryImpl(
            MetadataParser.parse(component.slothStandalonePerformConfiguration.data)
        )
        builder.dependencies = component.slothDependenciesFactory.create()
        val interactor = builder.build().session
        interactor.start(context)
        // This scope shares the caller's Job, so each launch below is a child of it, and an
        // exception thrown in one of them cancels the caller's job.
        val scope = CoroutineScope(context)

        scope.launch {
            interactor.interactor.dispatcher.collect { slothEvent ->
                if (Logger.backend.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "New sloth event: $slothEvent")
                }
                when (slothEvent) {
                    is SlothEvent.OpenExternalUrl -> {
                        val isAuthUrlRequired = slothEvent.isAuthUrlRequired
                        // The last argument is false here and true for redirect results, which
                        // lets the reporter tell the two URL sources apart.
                        accountDeleteForeverReporter.reportUrlEvent(slothEvent.url, model.getUid(), isAuthUrlRequired, false)
                        model.slothWishMapper(DeleteForeverModel.SlothWish.OpenExternalUrl(Url(slothEvent.url), isAuthUrlRequired))
                    }
                    else -> Unit
                }
                // Runs after every event, not only after OpenExternalUrl.
                component.uiLanguageProvider.update()
            }
        }
        scope.launch {
            interactor.sender.resultFlow.collect { slothResult ->
                if (Logger.backend.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "New sloth result: $slothResult")
                }
                when {
                    slothResult is SlothExternalRedirectResult -> {
                        val isAuthUrlRequired = slothResult.isAuthUrlRequired
                        accountDeleteForeverReporter.reportUrlEvent(slothResult.url, model.getUid(), isAuthUrlRequired, true)
                        model.slothWishMapper(DeleteForeverModel.SlothWish.OpenExternalUrl(Url(slothResult.url), isAuthUrlRequired))
                    }
                    // Results are compared by equality, so these branches match only those exact
                    // objects.
                    slothResult == SlothCancelledResult -> {
                        model.slothWishMapper(DeleteForeverModel.SlothWish.SlothSuccess)
                    }
                    slothResult == SlothFinishAccountDeletion -> {
                        model.slothWishMapper(DeleteForeverModel.SlothWish.SlothFinish)
                    }
                    else -> {
                        // Any other result type ends this collector and, through the shared Job,
                        // the caller.
                        throw IllegalStateException("$slothResult is not supported at delete account forever sloth")
                    }
                }
            }
        }
        scope.launch {
            interactor.sender.requestFlow.collect { externalSlothRequest ->
                if (Logger.backend.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "New sloth external request: $externalSlothRequest")
                }
                when {
                    // The request's URL is not used, and any OpenExternalUrl request becomes a
                    // relogin wish.
                    externalSlothRequest is SlothRequest.OpenExternalUrl -> {
                        model.slothWishMapper(DeleteForeverModel.SlothWish.SlothRelogin)
                    }
                    else -> {
                        throw IllegalStateException("$externalSlothRequest is not supported at delete account forever sloth")
                    }
                }
            }
        }
        // The sloth session lives as long as the caller's job.
        context[Job]?.invokeOnCompletion {
            // If the context has no Job, nothing is registered and the session is never closed
            // here.
            interactor.close()
        }
        // Returns the inner interactor for the UI, not the session object that owns close().
        return interactor.interactor
    }

    fun wish(challengeWish: DeleteForeverModel.ChallengeOutcome) {
        // Launched because eventFlow.emit can suspend, so callers need not be in a coroutine. For
        // example, Dismissed emits a Cancelled result, while Unhandled starts the deletion in the
        // model.
        viewModelScope.launch {
            when (challengeWish) {
                DeleteForeverModel.ChallengeOutcome.Completed -> {
                    model.eventFlow.emit(DeleteForeverModel.Effect.Result(DeleteForeverState.Result.Deleted))
                }
                DeleteForeverModel.ChallengeOutcome.Dismissed -> {
                    model.eventFlow.emit(DeleteForeverModel.Effect.Result(DeleteForeverState.Result.Cancelled))
                }
                DeleteForeverModel.ChallengeOutcome.Cancelled -> {
                    model.onPhonishDelete()
                }
                DeleteForeverModel.ChallengeOutcome.Unhandled -> {
                    model.startDeletion()
                }
                is DeleteForeverModel.ChallengeOutcome.ReloginFailed -> {
                    // The failure carries the th value from the outcome.
                    model.eventFlow.emit(DeleteForeverModel.Effect.Result(DeleteForeverState.Result.Failed(challengeWish.th)))
                }
            }
        }
    }
}
