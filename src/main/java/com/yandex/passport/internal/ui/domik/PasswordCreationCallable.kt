/*
 * Defers creating a registration screen: call chooses the fragment by variant and builds it
 * through BaseDomikFragment.newInstance with a factory. Variant 0 needs a RegTrack and yields a
 * PasswordCreationFragment (RegRouter uses it this way). Any other value needs a LiteTrack and
 * yields a LiteRegUsernameFragment.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordFactory
import com.yandex.passport.internal.ui.domik.litereg.username.LiteRegUsernameFragment
import com.yandex.passport.internal.ui.domik.litereg.username.LiteRegUsernameFragmentFactory
import com.yandex.passport.internal.ui.domik.password_creation.PasswordCreationFragment
import java.util.concurrent.Callable

class PasswordCreationCallable(
  private val track: DomikTrack,
  private val variant: Int
) : Callable<Any> {
  override fun call(): Any {
    val track = track
    when (variant) {
      0 -> {
        // If the track does not match the variant, the cast throws ClassCastException when the
        // navigation action runs, not when it is posted.
        val regTrack = track as RegTrack
        return BaseDomikFragment.newInstance(
          regTrack,
          ChoosePasswordFactory(2)
        ) as PasswordCreationFragment
      }

      else -> {
        val liteTrack = track as LiteTrack
        return BaseDomikFragment.newInstance(
          liteTrack,
          LiteRegUsernameFragmentFactory(0)
        ) as LiteRegUsernameFragment
      }
    }
  }
}
