package com.yandex.passport.internal.ui.domik.sms

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment

/**
 * Code sent to the phone of a new account (shown as a dialog by RegRouter.showConfirmationDialog).
 * The send result comes in the arguments as `phone_confirmation_result` (see BindCallable).
 */
class SmsConfirmationFragment : DomikCommonStepFragment() {

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newSmsViewModel()

    override fun getScreenId(): Int = DomikStatefulReporter.Screen.PHONEISH_CONFIRM_BY_SMS

    companion object {
        @JvmField
        val TAG: String = SmsConfirmationFragment::class.java.canonicalName!!
    }
}
