/*
 * Defers building the password screen: call passes the stored auth track and flag to
 * PasswordFragment.create, with null as the third argument.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import java.util.concurrent.Callable

class PasswordFragmentCallable(
  private val authTrack: AuthTrack,
  private val flag: Boolean
) : Callable<Any> {
  override fun call(): Any {
    val passwordFragment = PasswordFragment.create(authTrack, flag, null)
    return passwordFragment
  }
}
