package com.yandex.passport.internal.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The field for a confirmation code (from an SMS): digits only, at most [codeLength] of them; the
 * listeners learn after every change whether the code is complete.
 */
open class ConfirmationCodeInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /** Told after every change whether the code has its full length. */
    fun interface CodeListener {
        fun onCodeValidityChanged(isValid: Boolean)
    }

    @JvmField
    val listeners: MutableList<CodeListener> = ArrayList()

    var codeLength: Int = DEFAULT_CODE_LENGTH
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
        }

    val code: String get() = text?.toString().orEmpty()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val complete = code.length == codeLength
                ArrayList(listeners).forEach { it.onCodeComplete(complete) }
            }
        })
    }

    fun addCodeListener(listener: CodeListener) {
        listeners.add(listener)
    }

    /** Whether the code can be typed in; a locked field keeps its text and takes no focus. */
    fun setEditable(editable: Boolean) {
        isEnabled = editable
        isFocusable = editable
        isFocusableInTouchMode = editable
    }

    companion object {
        const val DEFAULT_CODE_LENGTH = 6
    }
}

/** The same call as [ConfirmationCodeInput.CodeListener.onCodeValidityChanged]. */
fun ConfirmationCodeInput.CodeListener.onCodeComplete(isComplete: Boolean) = onCodeValidityChanged(isComplete)
