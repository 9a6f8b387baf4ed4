/*
 * Shows a progress spinner while social registration is started in the background, then moves on
 * based on the use case result. The fragment reads the current track and runs the view model's
 * start use case on an IO coroutine. On success it either routes through the social registration
 * router, posts a navigation to the phone screen, or finishes the whole flow with the registered
 * account. Errors and progress reach the screen through the view model, which forwards the use
 * case's flows.
 */
package com.yandex.passport.internal.ui.domik.social.start

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import common.AnalyticsParams
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.viewModelScope
import com.yandex.passport.R
import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.analytics.AnalyticsTrackerEvent
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.DomikFlag
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.TrackFragmentCallable
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.usecase.SocialRegistrationStartUseCase
import com.yandex.passport.legacy.LegacyViewUtils
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Progress screen that starts social registration and routes to the next step.
 */
internal class SocialRegStartFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {

    companion object {
        const val DEFAULT_OFFSET = 0

        init {
            SocialRegStartFragment::class.java.canonicalName!!
        }
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newSocialRegStartViewModle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout comes from the domik component's design provider, so it has to contain a
        // ProgressBar with id progress for the lookup in onViewCreated.
        return inflater.inflate(domikComponent().domikDesignProvider.layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LegacyViewUtils.setProgressColor(requireContext(), view.findViewById<ProgressBar>(R.id.progress),
            R.color.passport_progress_bar)
        // Both casts assume this screen only gets the view model from createViewModel and a
        // SocialRegTrack as its track; anything else throws ClassCastException.
        val viewModel = viewModel as SocialRegStartViewModel
        val track = currentTrack as SocialRegTrack
        // The call runs in viewModelScope, so it is cancelled with the view model rather than with
        // this view. It runs on Dispatchers.IO, which is why the navigation below uses postValue
        // instead of setting the value directly.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.socialRegStartInteraction.execute(
                SocialRegistrationStartUseCase.Params(track)
            ).onSuccess { result ->
                when (result) {
                    is SocialRegistrationStartUseCase.Result.Success -> {
                        val registrationTrack = result.socialRegistrationTrack
                        // A null state throws NullPointerException. The state
                        // "complete_neophonish" goes straight to the router, while every other
                        // state opens the phone screen.
                        when (registrationTrack.state!!) {
                            "complete_neophonish" -> {
                                viewModel.socialRegRouter.routeTo(registrationTrack, reverse = true)
                            }
                            else -> {
                                val navigationAction = NavigationAction(
                                    TrackFragmentCallable(registrationTrack, 1),
                                    "com.yandex.passport.internal.ui.domik.social.phone.a",
                                    true
                                )
                                // Once the next screen is shown, this one is popped from the back stack.
                                navigationAction.setNext(NavigationAction(null, "pop_back", false))
                                viewModel.socialRegRouter.host.navigation.postValue(navigationAction)
                            }
                        }
                    }
                    is SocialRegistrationStartUseCase.Result.RegNotRequired -> {
                        val registrationTrack = result.socialRegistrationTrack
                        // When no registration is needed, the outcome is still counted as a
                        // registration success, both in the analytics tracker and in the stateful
                        // reporter, before the result is delivered.
                        viewModel.eventReporter.analyticsTracker.trackEvent(
                            AnalyticsTrackerEvent.AmDiagnosticEvent.REGISTRATION_SUCCESS,
                            AnalyticsParams.create(viewModel.eventReporter)
                        )
                        viewModel.statefulReporter.reportMessage(DomikStatefulReporter.Message.regSuccess)
                        val masterAccount = registrationTrack.masterAccount
                        // Finishes the flow with the account from the returned track, the EMPTY
                        // login action and an empty flag set, leaving the other result fields
                        // null.
                        viewModel.domikRouter.finish(
                            registrationTrack,
                            DomikResultImpl(
                                masterAccount,
                                null,
                                LoginAction.EMPTY,
                                null,
                                null,
                                EnumSet.noneOf(DomikFlag::class.java)
                            ),
                            reverse = true
                        )
                    }
                }
            }
        }
    }

    override fun getScreenId(): Int = 15

    /**
     * Returning true makes this fragment claim every error code the base fragment asks about.
     */
    override fun handlesError(errorCode: String): Boolean = true
}
