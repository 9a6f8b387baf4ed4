package com.yandex.passport.internal.ui.domik.sms

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment

/**
 * The code sent by SMS, with the send result in the arguments as `phone_confirmation_result`
 * (see BindCallable, AuthRouter). For a login track the code signs in to the account
 * (AuthBySmsViewModel, opened by AuthRouter.showSmsCode / showConfirmationDialog); for a
 * registration track it confirms the new account's phone (SmsViewModel, opened as a dialog by
 * RegRouter.showConfirmationDialog).
 */
class SmsConfirmationFragment : DomikCommonStepFragment() {

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        if (currentTrack is AuthTrack) {
            domikComponent().newAuthBySmsViewModel()
        } else {
            domikComponent().newSmsViewModel()
        }

    /** A login by code is reported as "auth_by_sms_code" (screen 35), a registration as "smscode". */
    override fun getScreenId(): Int =
        if (currentTrack is AuthTrack) {
            DomikStatefulReporter.Screen.MAGIC_LINK_IS_SENT
        } else {
            DomikStatefulReporter.Screen.PHONEISH_CONFIRM_BY_SMS
        }

    companion object {
        @JvmField
        val TAG: String = SmsConfirmationFragment::class.java.canonicalName!!
    }
}
