/*
 * Registration version of the login screen. Submitting a login reports loginChosen, puts the login
 * into a RegTrack and navigates to ChoosePasswordFragment on the back stack. The view model comes
 * from the domik component, not from the global component passed to createViewModel.
 */
package com.yandex.passport.internal.ui.domik.chooselogin

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.ScreenFragmentCallable
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordFragment

class ChooseLoginFragment : BaseChooseLoginFragment<ChooseLoginViewModel, RegTrack>() {

    override fun getScreenId(): Int = 25

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel {
        return domikComponent().newChooseLoginViewModel()
    }

    override fun submitLogin(login: String) {
        // Only this new track, holding the chosen login, is passed to the next screen;
        // currentTrack is just read here.
        val newTrack = currentTrack.withLogin(login)
        viewModel.statefulReporter.reportMessage(DomikStatefulReporter.Message.loginChosen)
        // addToBackStack lets back navigation from the password screen return here.
        viewModel.regRouter.commonViewModel.navigation.postValue(
            NavigationAction(
                ScreenFragmentCallable(newTrack, 1),
                ChoosePasswordFragment.TAG,
                addToBackStack = true,
            )
        )
    }

    companion object {
        /**
         * The `!!` throws at class init if canonicalName is null; a named top-level class like
         * this one has a canonical name.
         */
        val CANONICAL_NAME: String = ChooseLoginFragment::class.java.canonicalName!!
    }
}
