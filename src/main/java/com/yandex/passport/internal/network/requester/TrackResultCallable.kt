/*
 * Turns the given Parcelable into a result chosen by type. With 0 it returns the value itself cast
 * to a Bitmap; with 1 it builds a LiteAccountPullingFragment from a LiteTrack; any other value
 * builds a SocialPasswordCreationFragment from a SocialRegTrack. Each branch uses an unchecked
 * cast, so a track of the wrong class, or a fragment of another class, throws ClassCastException.
 */
package com.yandex.passport.internal.network.requester

import android.graphics.Bitmap
import android.os.Parcelable
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.identifier.PasswordScreenFactory
import com.yandex.passport.internal.ui.domik.lite.LiteAccountPullingFragment
import com.yandex.passport.internal.ui.domik.lite.LiteFragmentFactory
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.ui.domik.social.password_creation.SocialPasswordCreationFragment
import java.util.concurrent.Callable

internal class TrackResultCallable(private val track: Parcelable, private val type: Int) : Callable<Any> {
    override fun call(): Any {
        return when (type) {
            0 -> track as Bitmap
            1 -> BaseDomikFragment.newInstance(track as LiteTrack, LiteFragmentFactory(0)) as LiteAccountPullingFragment
            else -> BaseDomikFragment.newInstance(
                track as SocialRegTrack,
                PasswordScreenFactory(2)
            ) as SocialPasswordCreationFragment
        }
    }
}
