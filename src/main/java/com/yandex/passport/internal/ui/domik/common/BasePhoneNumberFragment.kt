package com.yandex.passport.internal.ui.domik.common

import android.os.Bundle
import android.view.View
import android.widget.EditText

/**
 * A phone number step whose next action is [onNextClicked]; the next button shows only when
 * [isNextButtonVisible] (the keyboard's action always goes on).
 */
abstract class BasePhoneNumberFragment : CommonDomikFragment() {

    fun getPhoneNumberInput(): EditText = phoneEditText

    abstract fun onNextClicked()

    open fun isNextButtonVisible(): Boolean = true

    final override fun submitPhone() {
        onNextClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nextButton.visibility = if (isNextButtonVisible()) View.VISIBLE else View.GONE
    }
}
