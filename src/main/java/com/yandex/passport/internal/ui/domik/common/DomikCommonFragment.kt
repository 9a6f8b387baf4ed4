package com.yandex.passport.internal.ui.domik.common

import android.os.Bundle
import android.view.View
import clickhandlers.ActionClickListener

/**
 * A phone number step that checks the typed text ([isValidInput]) before sending it on
 * ([submitPhoneNumber]), from the next button or the keyboard's action.
 */
abstract class DomikCommonFragment : CommonDomikFragment() {

    /** The phone field was brought into view before the screen was laid out; it is brought into view again once shown. */
    var scrollPending: Boolean = false

    /** Whether [editable] (the typed text) may be sent. */
    abstract fun isValidInput(editable: String?): Boolean

    /** Sends the typed number on. */
    abstract fun submitPhoneNumber()

    /** Sends the typed number on if [isValidInput] takes it; the next button (ActionClickListener kind 2) reports the click first. */
    fun submitForm() {
        if (isValidInput(phoneEditText.text?.toString())) {
            submitPhoneNumber()
        }
    }

    final override fun submitPhone() = submitForm()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nextButton.setOnClickListener(ActionClickListener(2, this))
    }

    override fun onResume() {
        super.onResume()
        if (scrollPending) {
            scrollPending = false
            scrollIntoView(phoneEditText)
        }
    }
}
