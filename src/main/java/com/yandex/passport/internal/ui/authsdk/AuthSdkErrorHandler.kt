/*
 * Handles cancellation and not-found cases, choosing the branch by kind and casting both the
 * target and the consumed value to what that branch needs. Kind 0 finishes the SDK activity as
 * cancelled and returns an error flag, a cancellation message and a copy of the collected flow
 * errors. Any other kind takes an auth track from the identifier screen. Without a masked login it
 * shows a not-found error. Otherwise it turns the track into a registration track at the
 * account-not-found stage and navigates to the neophonish auth screen.
 */
package com.yandex.passport.internal.ui.authsdk

import android.content.Intent
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.TrackInitCallable
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeophonishAuthFragment
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.util.Consumer
import java.util.ArrayList
import android.app.Activity

/** @see Consumer */
class AuthSdkErrorHandler(val kind: Int, val target: Any) : Consumer<Any> {
   override fun accept(obj: Any) { when(kind) { 0 -> { target as AuthSdkActivity
            // The value carries no data here; the cast only checks that a Unit arrived.
            obj as Unit
            val intent = Intent()
            intent.putExtra("com.yandex.auth.OAUTH_TOKEN_ERROR", true)
            intent.putExtra("com.yandex.auth.OAUTH_TOKEN_ERROR_MESSAGES",
                    arrayOf("user_cancelled"))
            intent.putExtra("com.yandex.auth.FLOW_ERRORS",
                    ArrayList(target.commonViewModel.flowErrors))
            // The flow errors are copied just as on the success
            // path.
            target.setResult(Activity.RESULT_CANCELED, intent)
            // finish() comes after setResult so the caller receives the cancelled result and its
            // extras.
            target.finish()
         }else -> { target as IdentifierFragment
            obj as AuthTrack
            // Only a track with a masked login goes on to registration; otherwise the user stays
            // on the identifier screen with the error.
            if (obj.maskedLogin == null) {
                target.showError(UiError("fake.account.not_found.login", 0))
            } else {
                val regRouter = target.requireDomikComponent().regRouter
                // The typed login is cleared and the edited flag reset first, and the display
                // login passed below is taken from this cleared copy.
                val track = obj.copy(login = null, isLoginEdited = false)
                // Arguments are positional, so their order must match the RegTrack constructor;
                // the stage marks the account as not found, and unsubscribeMailing is carried over
                // unchanged.
                val regTrack = RegTrack(track.properties, track.trackId, track.phoneNumber,
                        track.countryCode, track.maskedLogin, null, null, null, track.displayLogin(),
                        RegTrack.RegTrackStage.REGISTRATION_ACCOUNT_NOT_FOUND, track.account,
                        track.authSource, null, null, false, track.unsubscribeMailing)
                regRouter.commonViewModel.showFragmentEvent
                    .l(NavigationAction(TrackInitCallable(regTrack, 1), NeophonishAuthFragment.FRAGMENT_TAG, true))
            } } } }
   }
