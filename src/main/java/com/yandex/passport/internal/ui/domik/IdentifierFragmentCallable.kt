/*
 * Defers building the identifier screen: call passes the stored auth track and UI error to
 * IdentifierFragment.Factory.createInstance and returns the fragment it gets back.
 */
package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import java.util.concurrent.Callable

class IdentifierFragmentCallable(
  private val authTrack: AuthTrack,
  private val uiEvent: UiError
) : Callable<Any> {
  override fun call(): Any {
    val identifierFragment = IdentifierFragment.Factory.createInstance(
      authTrack,
      uiEvent
    )
    return identifierFragment
  }
}
