package com.yandex.passport.internal.ui.authsdk

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.yandex.passport.internal.ui.domik.captcha.CaptchaFragment
import android.view.View

/**
 * kind selects the owner. With 0, a TokenEvent is passed to an AuthSdkFragment. Any other kind
 * shows a Bitmap in a CaptchaFragment. A mismatched owner throws on cast.
 */
@Suppress("UNCHECKED_CAST")
internal class SwitchObserver : Observer<Any> {
    private val kind: Int
    private val owner: Fragment

    constructor(kind: Int, owner: Fragment) {
        this.kind = kind
        this.owner = owner
    }

    override fun onChanged(obj: Any) {
        when (this.kind) {
            0 -> {
                (obj as AuthSdkViewModel.TokenEvent).accept(this.owner as AuthSdkFragment)
                return
            }
            else -> {
                val imageView = (this.owner as CaptchaFragment).captchaImage
                imageView.setImageBitmap(obj as Bitmap?)
                imageView.setVisibility(View.VISIBLE)
                return
            }
        }
    }
}
