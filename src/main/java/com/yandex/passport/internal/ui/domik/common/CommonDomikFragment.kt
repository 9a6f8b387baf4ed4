package com.yandex.passport.internal.ui.domik.common

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.yandex.passport.R
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel

/**
 * A step where the user types a phone number ([phoneEditText]) and goes on ([submitPhone]) with
 * the next button or the keyboard's action.
 */
abstract class CommonDomikFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {

    lateinit var phoneEditText: EditText

    /** Whether the screen asked for the keyboard on the phone field (shown again after a phone number hint). */
    var keyboardRequested: Boolean = false

    /** The view the keyboard is shown with (the screen's message). */
    val keyboardHelper: View? get() = messageView

    /** The phone field, under the name the phone number hint's result handler uses. */
    fun phoneInput(): EditText = phoneEditText

    /** A phone number was put into the field (from the hint): the cursor goes after it, the old error goes. */
    open fun onPhoneNumberSet() {
        phoneEditText.setSelection(phoneEditText.length())
        hideError()
    }

    /** Whether the field takes a phone number (the phone keyboard); otherwise any text. */
    open fun isPhoneMode(): Boolean = true

    /** Sends the typed number on. */
    abstract fun submitPhone()

    /** Makes sure the screen's services are there before its view model is made. */
    fun initViews() {
        ensureInjected()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_domik_phone_number, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneEditText = view.findViewById(R.id.edit_phone_number)
        if (isPhoneMode()) {
            phoneEditText.inputType = InputType.TYPE_CLASS_PHONE
        }
        currentTrack.phoneNumber?.let { phoneEditText.setText(it) }
        phoneEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                submitPhone()
                true
            } else {
                false
            }
        }
        phoneEditText.addTextChangedListener(com.yandex.passport.internal.ui.util.TextWatcherAdapter { onInputChanged() })
        nextButton.setOnClickListener { submitPhone() }
        if (savedInstanceState == null) {
            keyboardRequested = true
            showKeyboard(phoneEditText, messageView)
        }
    }
}

/** The phone number step under the name the phone number hint's result handler (AutoLoginCallbackAdapter) uses. */
typealias DomikPhoneNumberFragment = CommonDomikFragment
