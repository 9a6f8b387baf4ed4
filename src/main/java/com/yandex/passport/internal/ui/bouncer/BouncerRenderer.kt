/*
 * Implements the store's Renderer for the bouncer screen: render takes one BouncerStoreState and
 * drives the log, the reporter, the timing collector, the slab slot and the activity result from
 * it. The uiState decides which timing label is recorded and, while the result is Pending, which
 * injected slab is rendered and attached to ui.slot. The result decides whether the screen ends:
 * non-Pending results are reported a second time with their details, mapped to a LoginResult and
 * passed to the finish extension, which also labels the result in timeTracker.
 */
package com.yandex.passport.internal.ui.bouncer

import android.app.Activity
import com.yandex.passport.api.LoginAction
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.toActivityResult
import com.yandex.passport.internal.report.BouncerResultReportParam
import com.yandex.passport.internal.report.ChallengeReportParam
import com.yandex.passport.internal.report.CodeReportParam
import com.yandex.passport.internal.report.LinkModeReportParam
import com.yandex.passport.internal.report.LoginPropertiesReportParam
import com.yandex.passport.internal.report.ReportCollector
import com.yandex.passport.internal.report.ReportEvents
import com.yandex.passport.internal.report.ThrowableMessageReportParam
import com.yandex.passport.internal.report.reporters.AccountsRetrievingReporter
import com.yandex.passport.internal.ui.bouncer.error.ErrorSlab
import com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab
import com.yandex.passport.internal.ui.bouncer.fallback.FallbackSlab
import com.yandex.passport.internal.ui.bouncer.loading.LoadingSlab
import com.yandex.passport.internal.ui.bouncer.loading.LoadingWithBackgroundSlab
import com.yandex.passport.internal.ui.bouncer.loading.render
import com.yandex.passport.internal.ui.bouncer.loading.WaitConnectionSlab
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.ui.bouncer.model.bouncerStateToString
import com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutSlab
import com.yandex.passport.internal.ui.bouncer.sloth.SlothComponent
import com.yandex.passport.internal.ui.common.web.WebViewSlab
import logging.LogLevel
import logging.Logger
import mvi.Renderer
import util.finishWithResult

/**
 * Turns each store action into UI. It reports the state, records a timing event, and then either
 * attaches a slab (Pending result) or finishes the activity (any other result).
 */
internal class BouncerRenderer(
    private val activity: Activity,
    private val slothSlabProvider: SlothComponent,
    private val ui: BouncerActivityUi,
    private val wishSource: BouncerWishSource,
    private val roundaboutSlab: RoundaboutSlab,
    private val loadingSlab: LoadingSlab,
    private val loadingWithBackgroundSlab: LoadingWithBackgroundSlab,
    private val errorSlab: ErrorSlab,
    private val fallbackSlab: FallbackSlab,
    private val webViewSlab: WebViewSlab,
    private val wrongAccountSlab: WrongAccountSlab,
    private val waitConnectionSlab: WaitConnectionSlab,
    private val reporter: AccountsRetrievingReporter,
    private val timeTracker: ReportCollector,
) : Renderer<BouncerStoreState> {

    /**
     * Runs once per state the store hands over, with its steps in a fixed order, so a finishing
     * result is still reported and timed before the activity is finished.
     */
    override fun render(state: BouncerStoreState) {
        // The check keeps bouncerStateToString from building a string when debug logging is off.
        if (Logger.delegate.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "render state ${bouncerStateToString(state)}")
        }
        // Every state is reported here, whatever its result, so a finishing state produces two
        // Render reports: this one and the result-specific one below.
        reporter.report(
            ReportEvents.Bouncer.Render,
            ChallengeReportParam(state.challengeState),
            BouncerResultReportParam(state.result),
            LoginPropertiesReportParam(state.loginProperties),
            LinkModeReportParam(state.uiState)
        )

        // Loading, Progress and Login states fall to else, so they never add a timing event. The
        // inner when still lists them because it must cover every state to compile.
        when (state.uiState) {
            is BouncerState.Challenge,
            is BouncerState.Sloth,
            is BouncerState.Error,
            is BouncerState.BouncerStateLoaded,
            is BouncerState.WaitConnection,
            is BouncerState.WrongAccount,
            is BouncerState.Fallback -> timeTracker.recordEvent(
                when (state.uiState) {
                    is BouncerState.Challenge -> "Challenge"
                    is BouncerState.Sloth -> "Sloth"
                    is BouncerState.Error -> "Error"
                    is BouncerState.BouncerStateLoaded -> "Roundabout"
                    is BouncerState.WaitConnection -> "WaitConnection"
                    BouncerState.WrongAccount -> "WrongAccount"
                    is BouncerState.Fallback -> "Fallback"
                    is BouncerState.Loading -> "Loading"
                    is BouncerState.Progress -> "Progress"
                    is BouncerState.Login -> "Login"
                }
            )

            else -> Unit
        }

        // Held in a local so both when blocks can smart-cast it and read fields such as exception,
        // code, url and masterAccount.
        val result = state.result
        when (result) {
            BouncerResult.Pending -> {
                // A slab is chosen and rendered only while the result is Pending. Each slab gets its
                // state before being attached to the slot.
                val slab = when (val challenge = state.uiState) {
                    is BouncerState.Loading -> if (challenge.background) {
                        loadingWithBackgroundSlab.apply { render(challenge) }
                    } else {
                        loadingSlab.apply { render(challenge) }
                    }

                    is BouncerState.Progress -> loadingSlab.apply { render(challenge) }
                    is BouncerState.Login -> fallbackSlab.apply { render(challenge) }

                    is BouncerState.Sloth -> slothSlabProvider.render(challenge.session)
                    is BouncerState.Challenge -> {
                        // The wish source is told the challenge's uid and data before the web view
                        // slab renders that data, and this happens again on every render of a
                        // Challenge state.
                        wishSource.onChallenge(challenge.uid, challenge.data)
                        webViewSlab.apply { render(challenge.data) }
                    }

                    is BouncerState.Error -> errorSlab.apply { render(challenge) }
                    is BouncerState.WrongAccount -> wrongAccountSlab.apply { render(challenge) }
                    is BouncerState.WaitConnection -> waitConnectionSlab.apply { render(challenge) }
                    is BouncerState.BouncerStateLoaded -> roundaboutSlab.apply { render(challenge) }
                    is BouncerState.Fallback -> fallbackSlab.apply { render(challenge) }
                }
                // Once another screen shows, the native login may be opened again for an equal state.
                if (slab !== fallbackSlab) fallbackSlab.shown = null
                ui.slot.attach(slab)
            }

            // For these results only the result itself goes into the second report, while
            // Exception and Success also carry their throwable message or code. An Error result
            // later finishes with an IllegalStateException whose message joins code and message,
            // so code 403 with message "denied" gives "403: denied".
            BouncerResult.Cancelled, BouncerResult.Forbidden, BouncerResult.Pending, is BouncerResult.OpenUrl, is BouncerResult.NoOpAction, is BouncerResult.Error -> {
                reporter.report(ReportEvents.Bouncer.Render, BouncerResultReportParam(result))
            }

            is BouncerResult.Exception -> {
                reporter.report(ReportEvents.Bouncer.Render, BouncerResultReportParam(result), ThrowableMessageReportParam(result.exception))
            }

            is BouncerResult.Success -> {
                reporter.report(ReportEvents.Bouncer.Render, BouncerResultReportParam(result), CodeReportParam(result.code))
            }
        }

        // Every result other than Pending finishes the activity. NoOpAction ends the flow the same way
        // as Cancelled.
        @Suppress("KotlinConstantConditions")
        when (result) {
            BouncerResult.Cancelled,
            is BouncerResult.NoOpAction,
            -> activity.finish(LoginResult.Cancelled)

            is BouncerResult.Success ->
                // The caller's result carries the account; the bouncer names no sign-in action.
                LoginResult.Success(
                    result.masterAccount.uid,
                    LoginAction.EMPTY,
                    null,
                    null,
                    null,
                )
                    .let { activity.finish(it) }

            is BouncerResult.Exception -> activity.finish(LoginResult.Error(result.exception))
            is BouncerResult.Error -> activity.finish(LoginResult.Error(IllegalStateException("${result.code}: ${result.message}")))
            is BouncerResult.OpenUrl -> activity.finish(LoginResult.Redirect(result.url, result.deeplinkPath.orEmpty()))
            // Forbidden finishes as Dismissed, not Cancelled, giving it a LoginResult of its own.
            BouncerResult.Forbidden -> activity.finish(LoginResult.Dismissed)
            BouncerResult.Pending -> Unit // Doing nothing while idle
        }
    }

    /**
     * The activity result is set first, then the finish event and a result label are recorded. The
     * label when must cover every LoginResult type.
     */
    fun Activity.finish(properties: LoginResult) {
        // Declared as an Activity extension inside the renderer so it can reach timeTracker while
        // being called on activity.
        finishWithResult(properties.toActivityResult())
        timeTracker.recordEvent("native.finish")
        timeTracker.params["result"] = when (properties) {
            LoginResult.Cancelled -> "Cancelled"
            // In render, Dismissed comes from a Forbidden bouncer result, so it is labelled that
            // way here instead of with its own name.
            LoginResult.Dismissed -> "Forbidden"
            is LoginResult.Success -> "LoggedIn"
            is LoginResult.Error -> "FailedWithException"
            is LoginResult.Redirect -> "OpenUrl"
        }
    }
}
