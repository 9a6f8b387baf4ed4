package com.yandex.passport.internal.ui.domik.common

import android.view.View
import android.widget.EditText

/**
 * A phone number step the system's phone number hint can fill: the hint's answer
 * (AutoLoginCallbackAdapter) goes into [phoneInput], then [onPhoneNumberSet]; the keyboard comes up
 * afterwards only when [keyboardRequested].
 */
abstract class DomikPhoneNumberFragment : BasePhoneNumberFragment() {

    /** The keyboard was asked for before the hint was shown. */
    var keyboardRequested: Boolean = false

    /** The view the keyboard's message is shown in. */
    val keyboardHelper: View? get() = messageView

    fun phoneInput(): EditText = getPhoneNumberInput()

    /** The number came from the hint: the step goes on as if next was pressed. */
    open fun onPhoneNumberSet() {
        onNextClicked()
    }
}
