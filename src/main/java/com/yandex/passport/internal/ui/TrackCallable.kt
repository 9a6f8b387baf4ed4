/*
 * Dispatches on kind to either look up an account or build a registration screen, returning the
 * result untyped through Callable. Kind 0 finds the account whose uid is stored on the activity's
 * track, kind 1 builds a social registration start screen, and every other kind builds a lite
 * registration screen. Each branch casts arg to the type it expects, so the caller must match arg
 * to kind.
 */
package com.yandex.passport.internal.ui

import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.identifier.LiteAccountScreenFactory
import com.yandex.passport.internal.ui.domik.litereg.username.LiteRegUsernameFragmentFactory
import com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.ui.domik.social.start.SocialRegStartFragment
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/** Background task whose work is chosen by [kind]: an account lookup or building a registration screen. */
class TrackCallable(val kind: Int, val arg: Any?) : Callable<Any?> {
    override fun call(): Any? = when (kind) {
        0 -> {
            val activity = arg as SocialBindActivity
            // No non-null assertion here, so a missing account reaches the caller as null.
            activity.accountsRetriever.getAccount().findByUid(activity.track.uid)
        }
        1 -> {
            // The track is read from the reference holder when call runs, so it reflects any later
            // reassignment of element.
            val track = (arg as Ref.ObjectRef<*>).element as SocialRegTrack
            BaseDomikFragment.createFragment(track, LiteRegUsernameFragmentFactory(2)) as SocialRegStartFragment
        }
        else -> {
            val track = arg as AuthTrack
            BaseDomikFragment.createFragment(track, LiteAccountScreenFactory(1)) as LiteRegistrationFragment
        }
    }
}
