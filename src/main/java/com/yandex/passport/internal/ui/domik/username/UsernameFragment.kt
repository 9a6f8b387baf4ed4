package com.yandex.passport.internal.ui.domik.username

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.common.DomikCommonUsernameFragment

/**
 * First and last name of a new account (RegRouter.showUsernameStep, TrackFragmentCallable
 * variant 0).
 */
class UsernameFragment : DomikCommonUsernameFragment() {

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newUsernameInputViewModel()

    override fun getScreenId(): Int = DomikStatefulReporter.Screen.NEOPHONISH_SET_NAME

    override fun submitNames(firstName: String, lastName: String) {
        val viewModel = viewModel as UsernameInputViewModel
        // As on the lite registration names step: the first empty field is the one reported.
        if (firstName.isEmpty()) {
            viewModel.showError(UiError("first_name.empty", 0))
            return
        }
        if (lastName.isEmpty()) {
            viewModel.showError(UiError("last_name.empty", 0))
            return
        }
        viewModel.statefulReporter.reportMessage(DomikStatefulReporter.Message.usernameInput)
        val regTrack = currentTrack as RegTrack
        viewModel.submitNames(regTrack.copy(firstName = firstName, lastName = lastName))
    }

    companion object {
        /** The tag RegRouter.showUsernameStep gives this screen. */
        const val FRAGMENT_TAG = "com.yandex.passport.internal.ui.domik.username.a"
    }
}
