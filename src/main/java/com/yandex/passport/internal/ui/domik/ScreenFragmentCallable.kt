/*
 * Defers building a lite or registration screen: call chooses the fragment by variant and builds
 * it through BaseDomikFragment.newInstance with a factory. Variant 0 needs a LiteTrack and yields
 * a LiteMessageSentFragment. Any other value needs a RegTrack and yields a ChoosePasswordFragment.
 * A track of the wrong type for the variant makes the cast throw ClassCastException.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.chooselogin.ChooseLoginFactory
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordFactory
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordFragment
import com.yandex.passport.internal.ui.domik.lite.LiteMessageSentFragment
import java.util.concurrent.Callable

class ScreenFragmentCallable(
  private val track: DomikTrack,
  private val variant: Int
) : Callable<Any> {
  override fun call(): Any {
    val track = track
    return when (variant) {
      0 -> {
        val liteTrack = track as LiteTrack
        val messageSentFragment = BaseDomikFragment.newInstance(
          liteTrack,
          ChooseLoginFactory(1)
        ) as LiteMessageSentFragment
        messageSentFragment
      }
      else -> {
        val regTrack = track as RegTrack
        BaseDomikFragment.newInstance(
          regTrack,
          ChoosePasswordFactory(0)
        ) as ChoosePasswordFragment
      }
    }
  }
}
