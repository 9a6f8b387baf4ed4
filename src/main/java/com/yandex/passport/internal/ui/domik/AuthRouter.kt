package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.lite.LiteMessageSentFragment
import com.yandex.passport.internal.ui.domik.litereg.username.LiteRegUsernameFragmentFactory
import com.yandex.passport.internal.ui.domik.sms.SmsConfirmationFragment

/**
 * Navigation of the login (auth) flows: the SMS code screen, the magic link screens, and the
 * errors that end a login attempt.
 */
class AuthRouter(
    @JvmField val commonViewModel: CommonViewModel,
    @JvmField val router: DomikRouter,
) {

    /** The magic link for [track] was sent: shows the "message sent" screen. */
    fun showMagicLinkSent(track: LiteTrack, isRelogin: Boolean) {
        commonViewModel.showFragmentEvent.postValue(
            NavigationAction(ScreenFragmentCallable(track, 0), LiteMessageSentFragment.TAG, !isRelogin)
        )
    }

    fun route(track: LiteTrack, isRelogin: Boolean) = showMagicLinkSent(track, isRelogin)

    /** The login code was sent by SMS ([result]): shows the code screen for [track]. */
    fun showSmsCode(track: AuthTrack, result: ApiResponse, addToBackStack: Boolean) =
        showCodeScreen(track, result, addToBackStack, NavigationAction.Animation.SLIDE)

    /** The same code screen, shown as a dialog over the current one. */
    fun showConfirmationDialog(track: AuthTrack, result: ApiResponse, addToBackStack: Boolean) =
        showCodeScreen(track, result, addToBackStack, NavigationAction.Animation.DIALOG)

    private fun showCodeScreen(track: AuthTrack, result: ApiResponse, addToBackStack: Boolean, animation: NavigationAction.Animation) {
        commonViewModel.showFragmentEvent.postValue(
            NavigationAction(
                {
                    val fragment = BaseDomikFragment.newInstance(track, LiteRegUsernameFragmentFactory(1))
                    fragment.requireArguments().putParcelable(KEY_PHONE_CONFIRMATION_RESULT, result)
                    fragment
                },
                SmsConfirmationFragment.TAG,
                addToBackStack,
                animation
            )
        )
    }

    /** The login attempt for [track] failed with [error]: it is shown by the current screen. */
    fun showError(track: AuthTrack, error: UiError) {
        commonViewModel.postError(error)
    }

    companion object {
        const val KEY_PHONE_CONFIRMATION_RESULT = "phone_confirmation_result"
    }
}
