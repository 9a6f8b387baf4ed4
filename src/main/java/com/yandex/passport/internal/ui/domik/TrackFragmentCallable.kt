/*
 * Defers building a track screen: call chooses the fragment by variant through
 * BaseDomikFragment.newInstance. Variant 0 needs a RegTrack and yields a UsernameFragment, as
 * RegRouter.showUsernameStep requests. Any other value needs a SocialRegTrack and yields a
 * SocialRegPhoneFragment. A mismatched track or fragment type makes a cast throw
 * ClassCastException.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.lite.LitePhoneFragmentFactory
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.ui.domik.social.phone.SocialRegPhoneFragment
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeophonishAuthFragmentFactory
import com.yandex.passport.internal.ui.domik.username.UsernameFragment
import java.util.concurrent.Callable

class TrackFragmentCallable(
  private val track: DomikTrack,
  private val variant: Int
) : Callable<Any> {
  override fun call(): Any {
    val track = track
    return when (variant) {
      0 -> {
        val regTrack = track as RegTrack
        BaseDomikFragment.newInstance(
          regTrack,
          NeophonishAuthFragmentFactory(2)
        ) as UsernameFragment
      }

      else -> {
        val socialRegTrack = track as SocialRegTrack
        BaseDomikFragment.newInstance(
          socialRegTrack,
          LitePhoneFragmentFactory(2)
        ) as SocialRegPhoneFragment
      }
    }
  }
}
