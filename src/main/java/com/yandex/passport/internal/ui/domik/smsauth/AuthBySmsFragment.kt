package com.yandex.passport.internal.ui.domik.smsauth

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment

/**
 * Code sent to the phone of an existing account, to sign in with it instead of the password
 * (opened by AuthRouter.showSmsCode with the send result as `phone_confirmation_result`).
 */
class AuthBySmsFragment : DomikCommonStepFragment() {

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newAuthBySmsViewModel()

    override fun getScreenId(): Int = DomikStatefulReporter.Screen.AUTH_BY_SMS_CODE

    companion object {
        @JvmField
        val TAG: String = AuthBySmsFragment::class.java.canonicalName!!
    }
}
