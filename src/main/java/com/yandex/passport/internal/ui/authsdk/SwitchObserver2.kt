/*
 * A single Observer class serves several screens. The kind fixed at construction decides how owner
 * and each value are cast and used. An owner or value of the wrong type makes onChanged throw
 * ClassCastException.
 */
package com.yandex.passport.internal.ui.authsdk

import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.captcha.CaptchaFragment
import com.yandex.passport.internal.ui.domik.captcha.CaptchaViewModel
import com.yandex.passport.internal.ui.domik.openwith.OpenWithItem
import com.yandex.passport.internal.ui.domik.openwith.OpenWithFragment

/**
 * kind selects the owner. 0 is AuthSdkFragment, collecting error codes. 1 is CaptchaFragment,
 * loading an image. 2 is OpenWithFragment, replacing its apps. Any other kind treats the owner
 * as a function of the value.
 */
@Suppress("UNCHECKED_CAST")
internal class SwitchObserver2<T> : Observer<T> {
    private val kind: Int
    private val owner: Any

    constructor(kind: Int, owner: Any) {
        this.owner = owner
        this.kind = kind
    }

    override fun onChanged(obj: T) {
        when (this.kind) {
            // Keeps only the error code, adding it to the common view model's flowErrors.
            0 -> (this.owner as AuthSdkFragment).commonViewModel.flowErrors.add((obj as UiError).errorCode)
            1 -> {
                val captchaFragment = this.owner as CaptchaFragment
                // A null string is ignored, so loadCaptchaImage runs only for a non-null value.
                val str = obj as String?
                if (str != null) {
                    (captchaFragment.viewModel as CaptchaViewModel).loadCaptchaImage(str)
                }
            }
            2 -> {
                val openWithFragment = this.owner as OpenWithFragment
                val list = obj as List<OpenWithItem>
                val adapter = openWithFragment.adapter
                // Clearing before addAll replaces the items instead of appending them. For
                // example, 3 old items and 2 new ones leave exactly 2, and notifyDataSetChanged
                // then redraws the list.
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
            else -> (this.owner as Function1<T, Unit>).invoke(obj)
        }
    }
}
