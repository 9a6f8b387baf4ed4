/*
 * Handles clicks for three screens, picking the branch from the integer kind given at construction
 * and casting the stored fragment to the type that branch expects. Kind 0 asks the auth SDK view
 * model to authorize. Kind 1 writes the mailing choice from the phone-number screen's checkbox
 * into the registration track, turns it into an auth track and emits navigation to the lite
 * registration screen. Any other kind moves focus to the Gimap input. A kind paired with the wrong
 * fragment type throws ClassCastException on click.
 */
package com.yandex.passport.internal.ui.authsdk

import android.view.View
import com.yandex.passport.internal.analytics.DomikScreenEvent
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment
import com.yandex.passport.internal.ui.domik.phone_number.PhoneNumberFragment
import com.yandex.passport.internal.ui.domik.phone_number.PhoneNumberViewModel
import com.yandex.passport.internal.ui.social.gimap.GimapFragment
import com.yandex.passport.internal.ui.TrackCallable

/** @see View.OnClickListener */
class AuthSdkClickListener(val target: BaseViewModelFragment<*>, val kind: Int) :
        View.OnClickListener {
   override fun onClick(view: View) { when(kind) { 0 -> { val target = target as AuthSdkFragment
            (target.viewModel
                    as AuthSdkViewModel)
                    .authorize(true)
         }1 -> { val target = target as PhoneNumberFragment
            val reporter = target.statefulReporter
            reporter.reportWebAmEvent(reporter.currentScreen, 32, mapOf())
            val viewModel = target.viewModel as PhoneNumberViewModel
            // The track must already be a RegTrack, because withUnsubscribeMailing is called on it
            // next.
            val currentTrack = target.currentTrack as RegTrack
            val checkBox = target.checkBox
            // A hidden checkbox gives 1, a checked one gives 2 and an unchecked
            // one gives 3.
            val regTrack = currentTrack.withUnsubscribeMailing(if (checkBox.visibility != View.VISIBLE) 1 else if (
                    checkBox.isChecked) 2 else 3)
            viewModel.reporter.reportScreenEvent(DomikScreenEvent.liteReg)
            val regRouter = viewModel.regRouter
            // The auth track is rebuilt from the registration track's properties and keeps the
            // same track id, so the mailing choice made above does not carry into it.
            val authTrack = AuthTrack.create(regTrack.properties, null)
                    .copy(authMode = 2)
                    .withTrackId(regTrack.trackId)
            // The navigation pairs the new auth track with the lite registration tag and goes out
            // through the common view model's showFragmentEvent rather than a direct fragment
            // transaction.
            regRouter.commonViewModel.showFragmentEvent.l(NavigationAction(TrackCallable(2, authTrack),
                    LiteRegistrationFragment.FRAGMENT_TAG, true))
         }else -> { (target as GimapFragment).inputView.requestFocus() } } }
   }
