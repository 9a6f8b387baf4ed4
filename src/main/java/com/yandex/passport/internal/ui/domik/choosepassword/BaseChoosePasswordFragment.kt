/*
 * Shared logic for a password-choosing screen. It inflates the layout given by the design provider
 * and, on a fresh open, forces the password field to start hidden. The next button and the
 * keyboard action both lead to submitTrimmedPassword, which reports the step and passes the
 * trimmed text to the subclass's submitPassword. Typing in the field clears any shown password
 * error, and a screenshot disabler tied to the password field follows the view lifecycle.
 */
package com.yandex.passport.internal.ui.domik.choosepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import clickhandlers.ActionClickListener
import com.yandex.passport.R
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.util.EditorActionAdapter
import com.yandex.passport.internal.ui.util.ScreenshotDisabler
import com.yandex.passport.internal.ui.util.TextWatcherAdapter

internal abstract class BaseChoosePasswordFragment<V : BaseDomikViewModel, T : DomikTrack> :
    BaseDomikFragment<V, T>() {

    /**
     * Assigned in onViewCreated; reading it earlier, including through screenshotDisabler, throws
     * because it is lateinit.
     */
    lateinit var editPassword: EditText
    /**
     * Lazy so the disabler is built only after editPassword is assigned. It is first touched when
     * it is added as a lifecycle observer at the end of onViewCreated.
     */
    private val screenshotDisabler: ScreenshotDisabler by lazy { ScreenshotDisabler(editPassword) }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(domikComponent().domikDesignProvider.choosePasswordLayout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        editPassword = view.findViewById(R.id.edit_password)

        // Close password visibility
        if (savedInstanceState == null) {
            // Runs only when savedInstanceState is null, so a recreated screen keeps the
            // visibility the user chose.
            val textInputLayout = view.findViewById<TextInputLayout>(R.id.layout_password)
            if (textInputLayout.endIconMode == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                // Toggles as a click on the end icon does, skipping the drawable transition, so
                // the icon shows its final state at once instead of animating on open.
                textInputLayout.passwordVisibilityToggleRequested(true)
            }
        }

        nextButton.setOnClickListener(ActionClickListener(1, this))

        editPassword.addTextChangedListener(TextWatcherAdapter {
            hidePasswordError()
        })
        editPassword.setOnEditorActionListener(EditorActionAdapter { submitTrimmedPassword() })

        showKeyboard(editPassword, messageView)

        viewLifecycleOwner.lifecycle.addObserver(screenshotDisabler)
    }

    fun submitTrimmedPassword() {
        // Trims every char whose code is at or below a space, control characters included, so
        // "\tpass1 " becomes "pass1".
        val password = editPassword.text.toString().trim { it <= ' ' }
        // Reporting comes before submitPassword, so the step is logged whatever the subclass then
        // does.
        statefulReporter.reportNext()
        submitPassword(password)
    }

    abstract fun submitPassword(password: String)

    /**
     * Substring match: any code containing "password", such as "password.weak", counts as handled
     * by this screen.
     */
    final override fun handlesError(errorCode: String) = errorCode.contains("password")
}
