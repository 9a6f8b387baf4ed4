/*
 * Defers building a code-entry screen that needs a server response. call chooses the fragment by
 * variant, creates it through BaseDomikFragment.newInstance, then stores the ApiResponse in its
 * arguments under "phone_confirmation_result". Variant 0 needs a RegTrack and yields a
 * NeophonishAuthFragment, as RegRouter.showPhoneConfirmation requests. Any other value needs a
 * SocialRegTrack and yields a SocialSmsFragment.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.litereg.sms.LiteRegSmsFragmentFactory
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import com.yandex.passport.internal.ui.domik.social.sms.SocialSmsFragment
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeophonishAuthFragment
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeophonishAuthFragmentFactory
import java.util.concurrent.Callable

class PhoneConfirmationCallable(
  private val track: DomikTrack,
  private val result: ApiResponse,
  private val variant: Int
) : Callable<Any> {
  override fun call(): Any {
    val track = track
    return when (variant) {
      0 -> {
        val regTrack = track as RegTrack
        val fragment = BaseDomikFragment.newInstance(
          regTrack,
          NeophonishAuthFragmentFactory(0)
        ) as NeophonishAuthFragment
        // The result is added to the arguments bundle that newInstance created, and the !! throws
        // if the fragment has none.
        fragment.arguments!!.putParcelable("phone_confirmation_result", result)
        fragment
      }

      else -> {
        val socialRegTrack = track as SocialRegTrack
        val fragment = BaseDomikFragment.newInstance(
          socialRegTrack,
          LiteRegSmsFragmentFactory(1)
        ) as SocialSmsFragment
        fragment.arguments!!.putParcelable("phone_confirmation_result", result)
        fragment
      }
    }
  }
}
