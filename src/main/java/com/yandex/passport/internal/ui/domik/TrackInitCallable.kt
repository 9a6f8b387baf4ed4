/*
 * Builds a domik screen for a track on call, handing BaseDomikFragment.newInstance a factory that
 * picks the screen class.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.domik.accountnotfound.AccountNotFoundFragment
import com.yandex.passport.internal.ui.domik.accountnotfound.AccountNotFoundFragmentFactory
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import java.util.concurrent.Callable

// kind 0 builds the external action screen for an auth track, any other kind the account-not-found screen for a registration track
class TrackInitCallable(
    val track: DomikTrack,
    val kind: Int
) : Callable<Any> {
    override fun call(): Any {
        return when (kind) {
            0 -> {
                // A track that is not an AuthTrack fails this cast with ClassCastException;
                // otherwise the smart cast lets it pass as one.
                track as AuthTrack
                BaseDomikFragment.newInstance(
                    track,
                    com.yandex.passport.internal.ui.domik.extaction.ExternalActionCallable()
                ) as com.yandex.passport.internal.ui.domik.extaction.ExternalActionFragment
            }
            else -> {
                // Every kind other than 0, negatives included, reaches here, so the track must be
                // a RegTrack.
                track as RegTrack
                BaseDomikFragment.newInstance(
                    track,
                    AccountNotFoundFragmentFactory(0)
                ) as AccountNotFoundFragment
            }
        }
    }
}
