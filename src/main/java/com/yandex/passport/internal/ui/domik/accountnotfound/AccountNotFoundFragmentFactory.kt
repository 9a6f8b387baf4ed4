package com.yandex.passport.internal.ui.domik.accountnotfound

import java.util.concurrent.Callable

/**
 * Builds the fragment of the account-not-found step for BaseDomikFragment.newInstance; kind 0 is
 * the account-not-found screen (TrackInitCallable), the only kind callers use.
 */
class AccountNotFoundFragmentFactory(private val kind: Int) : Callable<Any> {

    override fun call(): Any = when (kind) {
        0 -> AccountNotFoundFragment()
        else -> throw IllegalArgumentException("no fragment of kind $kind")
    }
}
