/*
 * Holds the layout resource ids the login screens inflate and the visibility of the login field's
 * error text. Each value is fixed when an instance is made and none is ever changed.
 */
package com.yandex.passport.internal.ui.domik

import android.view.View
import androidx.annotation.LayoutRes
import com.yandex.passport.R

/** The layouts the login screens inflate, and how they show a login error. */
class DomikDesignProvider {
    @JvmField @LayoutRes val identifierLayout = R.layout.passport_fragment_domik_identifier
    @JvmField @LayoutRes val passwordLayout = R.layout.passport_fragment_domik_password
    @JvmField @LayoutRes val captchaLayout = R.layout.passport_fragment_domik_captcha
    @JvmField @LayoutRes val loginLayout = R.layout.passport_fragment_domik_choose_login
    @JvmField @LayoutRes val loginPasswordLayout = R.layout.passport_fragment_domik_login_password
    @JvmField @LayoutRes val choosePasswordLayout = R.layout.passport_fragment_domik_choose_password
    @JvmField @LayoutRes val accountNotFoundLayout = R.layout.passport_fragment_domik_account_not_found
    @JvmField @LayoutRes val accountPullingLayout = R.layout.passport_fragment_domik_lite_account_pulling
    @JvmField @LayoutRes val messageSentLayout = R.layout.passport_fragment_domik_lite_message_sent
    @JvmField @LayoutRes val sendMagicLinkLayout = R.layout.passport_fragment_domik_lite_send_magic_link
    @JvmField @LayoutRes val registrationLayout = R.layout.passport_fragment_domik_lite_registration
    @JvmField @LayoutRes val reloginLayoutId = R.layout.passport_fragment_domik_relogin
    @JvmField @LayoutRes val accountSuggestions = R.layout.passport_fragment_domik_account_suggestions
    @JvmField @LayoutRes val createTurboAuthFragmentLayout = R.layout.passport_fragment_domik_turbo_auth

    /** The social registration start screen. */
    @JvmField @LayoutRes val layoutId = R.layout.passport_fragment_domik_social_reg_start

    /** The native-to-browser prompt. */
    @JvmField @LayoutRes val layoutRes = R.layout.passport_fragment_domik_native_to_browser

    /** How the login field's error text shows when the login is taken or invalid. */
    @JvmField val loginErrorVisibility = View.VISIBLE
}
