/*
 * Picks the next lite-registration step from status codes on the track's user info. It either
 * posts a navigation action on the shared view model's navigation LiveData or, when nothing is
 * left to collect, submits the track to the given login interaction. finishRegistration separately
 * hands a finished track and result to the DomikRouter. The class keeps no state beyond its two
 * collaborators.
 */
package com.yandex.passport.internal.ui.domik.litereg

import com.yandex.passport.internal.interaction.LoginTrackInteraction
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.PasswordCreationCallable
import com.yandex.passport.internal.ui.domik.PhoneNumberFragmentCallable
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.identifier.PasswordScreenFactory
import com.yandex.passport.internal.ui.domik.litereg.choosepassword.LiteRegChoosePasswordFragment
import com.yandex.passport.internal.ui.domik.litereg.phone.LiteRegPhoneFragment
import com.yandex.passport.internal.ui.domik.litereg.username.LiteRegUsernameFragment

internal class LiteRegRouter(
        val domikRouter: CommonViewModel,
        private val domikFinisher: DomikRouter
) {
    fun routeTrack(track: LiteTrack, registerLiteInteraction: LoginTrackInteraction) {
        // userInfo must be present; a track without it throws NullPointerException here.
        val userInfo = track.userInfo!!
        // Only status 3 makes the phone required, while username and password count both 2 and 3.
        // For example, usernameStatus 2 with no first name opens the username screen.
        val phoneRequired = userInfo.phoneStatus == 3
        val loginRequired = (userInfo.usernameStatus == 3
                || userInfo.usernameStatus == 2)
        val passwordRequired = (userInfo.passwordStatus == 3
                || userInfo.passwordStatus == 2)

        // The first matching branch wins, so the order is phone, then username, then password. A
        // step is skipped once its field on the track is set. For example, with phoneStatus 3 and
        // no phone number yet, the phone screen opens even if a password is also required.
        when {
            phoneRequired && track.phoneNumber == null ->
                domikRouter.navigation.postValue(
                    NavigationAction(PhoneNumberFragmentCallable(track, 1),
                                     LiteRegPhoneFragment.TAG, true)
                )
            // The username step is skipped once firstName is set, and its screen is built through
            // PasswordCreationCallable with the LiteRegUsernameFragment tag.
            loginRequired && track.firstName == null ->
                domikRouter.navigation.postValue(
                    NavigationAction(PasswordCreationCallable(track, 1),
                                     LiteRegUsernameFragment.TAG, true)
                )
            // With no earlier step pending and password status 2 or 3 but no password yet, the
            // password screen is built from PasswordScreenFactory(1).
            passwordRequired && track.password == null ->
                domikRouter.navigation.postValue(
                    NavigationAction({ BaseDomikFragment.newInstance(track, PasswordScreenFactory(1)) },
                                     LiteRegChoosePasswordFragment.TAG, true)
                )
            else -> registerLiteInteraction.submitTrack(track)
        }
    }

    /**
     * Passes true as the third argument on every finish.
     */
    fun finishRegistration(track: LiteTrack, domikResult: DomikResult) {
        domikFinisher.finish(track, domikResult, true)
    }
}
