package com.yandex.passport.internal.ui.domik.selector

/** Fragment-manager tags of the account selector. */
object AccountSelectorFragmentTags {
    /** The account picker dialog. */
    const val FRAGMENT_TAG = "com.yandex.passport.internal.ui.domik.selector.AccountSelectorFragment"
}
