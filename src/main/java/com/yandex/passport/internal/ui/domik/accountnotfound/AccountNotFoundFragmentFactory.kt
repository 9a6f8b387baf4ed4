package com.yandex.passport.internal.ui.domik.accountnotfound

import com.yandex.passport.internal.ui.social.gimap.GimapSettingsFragment
import java.util.concurrent.Callable

/**
 * Builds the fragment of a screen for a NavigationAction or BaseDomikFragment.newInstance: kind 0 is
 * the account-not-found screen (TrackInitCallable), kind 2 the mail server settings screen that the
 * mail sign-in form goes on to (ActionClickListener).
 */
class AccountNotFoundFragmentFactory(private val kind: Int) : Callable<Any> {

    override fun call(): Any = when (kind) {
        0 -> AccountNotFoundFragment()
        2 -> GimapSettingsFragment()
        else -> throw IllegalArgumentException("no fragment of kind $kind")
    }
}

/** The factory under the name the mail sign-in click (ActionClickListener) uses. */
typealias AccountNotFoundArgs = AccountNotFoundFragmentFactory
