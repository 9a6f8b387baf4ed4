/*
 * Shared login-entry screen. It links an edit field, a horizontal strip of suggested logins from
 * the track and a validation indicator to the view model's LoginValidationInteraction. Every edit
 * resets the validation state to INDETERMINATE, cancels the running check and starts a new check
 * on the text with STRIP_PATTERN matches removed. The next button, the keyboard action and a
 * tapped suggestion all end in the abstract submitLogin, which subclasses implement to move the
 * flow on. isErrorShown is set by the keyboard-action path while a check is unfinished, and
 * cleared on every text change and every submit.
 */
package com.yandex.passport.internal.ui.domik.chooselogin

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.passport.R
import com.yandex.passport.internal.interaction.LoginValidationInteraction
import com.yandex.passport.internal.ui.domik.DomikLiveDataObserver
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.common.SuggestLoginAdapter
import com.yandex.passport.internal.ui.util.EditorActionAdapter
import com.yandex.passport.internal.ui.util.TextChangeWatcher
import com.yandex.passport.internal.ui.util.TextWatcherAdapter
import com.yandex.passport.internal.ui.util.TextWatchersHolder
import com.yandex.passport.internal.widget.LoginValidationIndicator
import com.yandex.passport.legacy.LegacyViewUtils
import com.yandex.passport.legacy.LegacyPatterns

/**
 * V must be a domik view model that also exposes the validation interaction. T must be a domik
 * track that also supplies login suggestions.
 */
abstract class BaseChooseLoginFragment<V, T> :
    BaseDomikFragment<V, T>() where
V : BaseDomikViewModel,
V : BaseChooseLoginFragment.InteractionProvider,
T : DomikTrack,
T : LoginSuggestionsProvider {
    /** Set while a submit waits for the login check; a VALID result then submits (DomikLiveDataObserver kind 1). */
    var isErrorShown = false
    // Assigned in onViewCreated. EditLoginFocusListener reads it from outside the class, and any
    // access before that point throws UninitializedPropertyAccessException.
    lateinit var editLogin: AppCompatEditText
    private lateinit var recyclerSuggestions: RecyclerView
    lateinit var indicatorLoginValidation: LoginValidationIndicator

    // A tapped suggestion is submitted as it is, without stripping or waiting for validation.
    private val suggestionsAdapter = SuggestLoginAdapter { login -> submitLogin(login) }

    private val textWatchers = TextWatchersHolder(textChangeListener = object : TextChangeWatcher.Listener {
        override fun onTextChanged(view: AppCompatEditText, text: String) {
            // Dropping back to INDETERMINATE means a VALID result for the old text cannot make
            // processValidationState submit the edited text.
            viewModel.interaction.state.postValue(
                LoginValidationInteraction.ValidationResult(
                    status = LoginValidationInteraction.ValidationStatus.INDETERMINATE,
                    errorMessage = "unknown error"
                )
            )
            // subscription may be null when no check is running, hence the safe call.
            viewModel.interaction.subscription?.cancel()
            // A pending wish to submit once valid is dropped as soon as the text changes.
            isErrorShown = false
        }

        override fun onTextEntered(view: AppCompatEditText, text: String) {
            validateLogin()
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(domikComponent().domikDesignProvider.loginLayout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The next button submits right away, whatever the current validation state.
        nextButton.setOnClickListener { submitStrippedLogin() }

        editLogin = view.findViewById(R.id.edit_login)
        // Added before the TextChangeWatcher below, so on each edit this validation runs first and
        // the watcher runs after it.
        editLogin.addTextChangedListener(TextWatcherAdapter { validateLogin() })
        // The keyboard action does not submit directly; it scrolls the field into view and then
        // acts on the latest validation state.
        editLogin.setOnEditorActionListener(EditorActionAdapter {
            scrollIntoView(editLogin)
            processValidationState()
        })

        // Force indent from right side
        editLogin.setCompoundDrawablesRelative(null, null, ColorDrawable().apply {
            // The ColorDrawable has no color set, so only its bounds matter: a 48dp-wide, 1px-high
            // blank slot at the end edge of the field.
            setBounds(0, 0, LegacyViewUtils.dpToPx(requireContext(), 48), 1)
        }, null)

        // One watcher per edit text, created on first use
        val watchers = textWatchers.watchers
        var watcher = watchers[editLogin]
        if (watcher == null) {
            watcher = TextChangeWatcher(editLogin, textWatchers.textChangeListener)
            watchers[editLogin] = watcher
        }
        editLogin.addTextChangedListener(watcher)

        indicatorLoginValidation = view.findViewById(R.id.indicator_login_validation)

        recyclerSuggestions = view.findViewById(R.id.recycler_login_suggestions)
        recyclerSuggestions.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerSuggestions.adapter = suggestionsAdapter
        // The adapter's items are replaced, not appended to, so recreating the view does not
        // duplicate suggestions.
        val suggestions = currentTrack.suggestions
        suggestionsAdapter.items.clear()
        suggestionsAdapter.items.addAll(suggestions)
        suggestionsAdapter.notifyDataSetChanged()
        // With no suggestions the strip is removed from layout rather than left as an empty row.
        if (currentTrack.suggestions.isEmpty()) recyclerSuggestions.visibility = View.GONE

        val prefilledLogin = currentTrack.login
        // The text watchers are already attached at this point, so setText on a prefilled login
        // fires them and starts its validation at once.
        if (!TextUtils.isEmpty(prefilledLogin)) {
            editLogin.setText(prefilledLogin)
        }
        showKeyboard(editLogin, hintView)
        // Every posted validation state is shown on the indicator while the view lifecycle is
        // active.
        viewModel.interaction.state.observe(viewLifecycleOwner, DomikLiveDataObserver(1, this))

        editLogin.onFocusChangeListener = EditLoginFocusListener(this)
    }

    // Receives a login trimmed of outer whitespace from the next and keyboard paths, or a
    // suggestion string unchanged.
    abstract fun submitLogin(login: String)

    /**
     * Отправляет логин для дальнейшей регистрации/логина без лишних пробелов
     */
    fun submitStrippedLogin() {
        // Trims both ends: any char at or below ' ' counts as blank, control chars included, and
        // inner spaces stay. For "  ab c \n" (length 8), startIndex stops at 2 on 'a'; endIndex
        // moves 7 → 6 → 5 and stops on 'c'; subSequence(2, 6) gives "ab c". Empty or all-blank
        // text ends with startIndex past endIndex and yields "".
        val login = editLogin.text.toString().run {
            var startIndex = 0
            var startFound = false
            var endIndex = this.length - 1

            while (startIndex <= endIndex) {
                val char: Char = this[if (startFound) endIndex else startIndex]
                val isSpaceChar: Boolean = char <= ' '
                if (startFound) {
                    if (!isSpaceChar) break
                    endIndex--
                } else if (!isSpaceChar) {
                    startFound = true
                } else {
                    startIndex++
                }
            }

            this.subSequence(startIndex, endIndex + 1).toString()
        }
        // Reported before submitLogin, which may navigate away.
        statefulReporter.reportNext()
        submitLogin(login)
        isErrorShown = false
    }

    // Sends the text with every STRIP_PATTERN match removed, so the checked value can differ from
    // the one submitted after trimming.
    private fun validateLogin() {
        viewModel.interaction.validate(
            track = currentTrack,
            login = LegacyPatterns.STRIP_PATTERN.matcher(editLogin.text.toString()).replaceAll("")
        )
    }

    // Does nothing until a state has been posted. INDETERMINATE marks the wish to go on and starts
    // a check. PROGRESS only marks it. VALID submits. Any other status leaves the screen as it is.
    private fun processValidationState() {
        val state = viewModel.interaction.state.value
        val status = state?.status ?: return
        when (status) {
            LoginValidationInteraction.ValidationStatus.INDETERMINATE -> {
                isErrorShown = true
                validateLogin()
            }
            LoginValidationInteraction.ValidationStatus.PROGRESS -> isErrorShown = true
            LoginValidationInteraction.ValidationStatus.VALID -> submitStrippedLogin()
            else -> {}
        }
    }

    // Claims any error code that contains "login" anywhere in it, so those errors stay on this
    // screen.
    override fun handlesError(errorCode: String): Boolean {
        return errorCode.contains("login")
    }

    // Lets the fragment reach the interaction through V without knowing the concrete view model.
    interface InteractionProvider {
        val interaction: LoginValidationInteraction
    }
}
