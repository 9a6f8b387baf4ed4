package com.yandex.passport.internal.ui.domik.common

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

    final override fun submitPhone() {
        if (isValidInput(phoneEditText.text?.toString())) {
            submitPhoneNumber()
        }
    }

    override fun onResume() {
        super.onResume()
        if (scrollPending) {
            scrollPending = false
            scrollIntoView(phoneEditText)
        }
    }
}
