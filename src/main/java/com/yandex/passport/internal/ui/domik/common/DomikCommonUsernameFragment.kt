package com.yandex.passport.internal.ui.domik.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.yandex.passport.R
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.util.TextWatcherAdapter

/**
 * The step where the user gives a first and a last name; the next button hands them on
 * ([submitNames], by default [submitCredentials]).
 */
abstract class DomikCommonUsernameFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {

    private lateinit var editFirstName: EditText

    private lateinit var editLastName: EditText

    private lateinit var fieldsView: View

    fun firstNameView(): EditText = editFirstName

    fun lastNameView(): EditText = editLastName

    /** Shows the name fields (filled in by the caller) and brings them on screen. */
    fun showFields() {
        fieldsView.visibility = View.VISIBLE
        scrollView?.let { scrollIntoView(fieldsView) }
    }

    /** The names typed; by default they go on as the account's credentials. */
    fun submitNames() = submitNames(editFirstName.text.toString().trim(), editLastName.text.toString().trim())

    open fun submitNames(firstName: String, lastName: String) {
        submitCredentials(firstName, lastName)
    }

    open fun submitCredentials(firstName: String, lastName: String) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_domik_username, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fieldsView = view.findViewById(R.id.layout_names)
        editFirstName = view.findViewById(R.id.edit_first_name)
        editLastName = view.findViewById(R.id.edit_last_name)
        val hideError = TextWatcherAdapter { onInputChanged() }
        editFirstName.addTextChangedListener(hideError)
        editLastName.addTextChangedListener(hideError)
        nextButton.setOnClickListener {
            submitNames(editFirstName.text.toString().trim(), editLastName.text.toString().trim())
        }
        if (savedInstanceState == null) {
            showKeyboard(editFirstName, messageView)
        }
    }
}
