package com.yandex.passport.internal.ui.domik.sms.neophonishauth

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment

/**
 * The SMS code screen of a neo-phonish sign-in. It is opened with the code request's answer in
 * the arguments ("phone_confirmation_result", see PhoneConfirmationCallable variant 0).
 */
class NeophonishAuthFragment : DomikCommonStepFragment() {

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newNeoPhonishAuthViewModel()

    override fun getScreenId(): Int = DomikStatefulReporter.Screen.AUTH_BY_SMS_CODE

    companion object {
        @JvmField
        val FRAGMENT_TAG: String = NeophonishAuthFragment::class.java.canonicalName!!
    }
}
