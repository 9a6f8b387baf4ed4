/*
 * Gives the login field an error-colored tint when it loses focus while the fragment's error view
 * is visible. It removes the tint in every other case, including whenever the field gains focus.
 */
package com.yandex.passport.internal.ui.domik.chooselogin

import android.view.View
import androidx.core.content.ContextCompat
import com.yandex.passport.R

class EditLoginFocusListener(private val fragment: BaseChooseLoginFragment<*, *>) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus && isErrorShown()) {
            val errorColorList = ContextCompat.getColorStateList(fragment.requireContext(), R.color.passport_tint_edittext_error)
            fragment.editLogin.setSupportBackgroundTintList(errorColorList)
        } else {
            fragment.editLogin.setSupportBackgroundTintList(null)
        }
    }

    /**
     * Reads the error view's visibility, not the fragment's isErrorShown flag.
     */
    private fun isErrorShown(): Boolean {
        return fragment.errorView.visibility == View.VISIBLE
    }
}
