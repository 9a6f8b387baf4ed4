/*
 * Each error posted to the observed LiveData starts its intent from the fragment, using the
 * wrapper's own request code.
 */
package com.yandex.passport.internal.ui.authsdk

import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.base.UiErrorWrapper

internal class FragmentStartObserver(
    private val fragment: AuthSdkFragment
) : Observer<UiErrorWrapper> {

    override fun onChanged(errorWrapper: UiErrorWrapper) {
        fragment.startActivityForResult(errorWrapper.createIntent(fragment.requireContext()), errorWrapper.requestCode)
    }
}
