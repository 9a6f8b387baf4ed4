/*
 * Shared login-and-password screen that wires the login field, password field, login suggestions
 * and validation indicator, and leaves submitLogin to subclasses. As the login changes, a
 * LoginTextWatcher kept per edit text calls a listener, which asks the view model's
 * LoginValidationInteraction to validate the stripped login. The resulting state drives
 * LoginCheckObserver, which updates the indicator and the login error, while LoginFocusListener
 * swaps the button text and the error tint. Field errors go to the login or password error text by
 * a substring of the error code.
 */
package com.yandex.passport.internal.ui.domik.common

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.yandex.passport.R
import com.yandex.passport.internal.interaction.LoginValidationInteraction
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.ErrorMessageProvider
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.util.LoginTextWatcher
import com.yandex.passport.internal.ui.util.LoginTextWatcherManager
import com.yandex.passport.internal.ui.util.ScreenshotDisabler
import com.yandex.passport.internal.ui.util.TextWatcherAdapter
import com.yandex.passport.internal.widget.LoginValidationIndicator
import com.yandex.passport.legacy.LegacyPatterns
import com.yandex.passport.legacy.LegacyViewUtils

/**
 * Базовый фрагмент, на котором собрана часть описанной логики во фрагменте логина.
 * В зависимости от необходимого поведения необходимо реализовать два интерфейса.
 * Это методы, необходимые определять с какой логикой регистрации/входа работаем.
 */
internal abstract class BaseLoginFragment<V, T> : BaseDomikFragment<V, T>() where V : BaseDomikViewModel,
                                                                                V : BaseLoginFragment.InteractionProvider,
                                                                                T : DomikTrack,
                                                                                T : SuggestionsSource {
    /**
     * These views are lateinit and not private so that LoginCheckObserver and LoginFocusListener
     * can reach them; all are assigned in onViewCreated.
     */
    lateinit var loginValidationIndicator: LoginValidationIndicator
    lateinit var editLogin: AppCompatEditText
    lateinit var recyclerSuggestions: RecyclerView
    lateinit var editPassword: EditText
    lateinit var textErrorLogin: TextView
    lateinit var textErrorPassword: TextView
    /**
     * Lazy so it wraps editPassword only after onViewCreated has assigned it; it is first used
     * when added as a lifecycle observer.
     */
    private val screenshotDisabler: ScreenshotDisabler by lazy { ScreenshotDisabler(editPassword) }

    /**
     * Tapping a suggestion puts it in the login field, which also fires the login text watchers,
     * then moves the keyboard to the password field.
     */
    private val suggestionsAdapter = SuggestLoginAdapter {
        editLogin.setText(it)
        showKeyboard(editPassword, messageView)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(domikComponent().domikDesignProvider.loginPasswordLayout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so both error views are already set while the base
        // setup runs.
        textErrorLogin = view.findViewById(R.id.text_error_login)
        textErrorPassword = view.findViewById(R.id.text_error_password)

        super.onViewCreated(view, savedInstanceState)

        // Set after the super call, so from here on it refers to this layout's text_message view.
        messageView = view.findViewById(R.id.text_message)
        editPassword = view.findViewById(R.id.edit_password)

        // Close password visibility
        if (savedInstanceState == null) {
            val textInputLayout = view.findViewById<TextInputLayout>(R.id.layout_password)
            if (textInputLayout.endIconMode == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                // Clicks the end icon to toggle visibility, then jumps its drawable to the current
                // state so no transition plays.
                val endIconView = textInputLayout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon)
                endIconView.performClick()
                endIconView.jumpDrawablesToCurrentState()
            }
        }

        nextButton.setOnClickListener {
            // The login is trimmed but the password is sent exactly as typed, spaces included.
            submitLogin(editLogin.text.toString().trim(), editPassword.text.toString())
        }

        editPassword.addTextChangedListener(TextWatcherAdapter {
            hidePasswordError()
        })

        // First assignment of editLogin. The next button listener above reads it only when
        // clicked, by which time it is set.
        editLogin = view.findViewById(R.id.edit_login)
        editLogin.addTextChangedListener(TextWatcherAdapter {
            textErrorLogin.visibility = View.GONE
        })

        // An empty ColorDrawable 48dp wide and 1px tall on the end side takes up room inside the
        // field, so the text stops short of that edge.
        editLogin.setCompoundDrawablesRelative(null, null, ColorDrawable().apply {
            setBounds(0, 0, LegacyViewUtils.dpToPx(requireContext(), 48), 1)
        }, null)

        // One watcher per edit text, created on first use
        val watchers = loginTextWatchers.watchers
        // The map lives in the loginTextWatchers field of the fragment, so a watcher is reused
        // whenever the same edit text instance asks again.
        var loginTextWatcher = watchers[editLogin]
        if (loginTextWatcher == null) {
            loginTextWatcher = LoginTextWatcher(editLogin, loginTextWatchers.listener)
            watchers[editLogin] = loginTextWatcher
        }
        editLogin.addTextChangedListener(loginTextWatcher)

        loginValidationIndicator = view.findViewById(R.id.indicator_login_validation)
        recyclerSuggestions = view.findViewById(R.id.recycler_login_suggestions)

        recyclerSuggestions.run {
            layoutManager = LinearLayoutManager(this@BaseLoginFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = suggestionsAdapter

            // Suggestions are re-read from the track each time the view is built and replace
            // whatever the adapter held.
            val suggestions = currentTrack.suggestions()
            suggestionsAdapter.items.run {
                clear()
                addAll(suggestions)
            }
            suggestionsAdapter.notifyDataSetChanged()
            // Hidden when the track offers no suggestions; otherwise the list keeps the visibility
            // the layout gives it.
            if (currentTrack.suggestions().isEmpty()) visibility = View.GONE
        }

        val defaultLogin = currentTrack.defaultLogin()
        if (!TextUtils.isEmpty(defaultLogin)) {
            // setText also fires the login text watchers, so a default login can trigger
            // validation.
            editLogin.setText(defaultLogin)
        }

        // The keyboard goes to the login field while it is empty, otherwise to the password; a
        // default login of "user" sends focus to the password.
        if (TextUtils.isEmpty(editLogin.text)) {
            showKeyboard(editLogin, messageView)
        } else {
            showKeyboard(editPassword, messageView)
        }

        // Observed with the view's lifecycle owner, so updates stop once the view is destroyed.
        viewModel.interaction().state.observe(viewLifecycleOwner, LoginCheckObserver(this))

        editLogin.onFocusChangeListener = LoginFocusListener(this)

        val message = messageView
        // Moves accessibility focus to the message so screen readers announce it; does nothing
        // when messageView is null.
        message?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        message?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)

        viewLifecycleOwner.lifecycle.addObserver(screenshotDisabler)
    }

    final override fun isFieldErrorSupported(errorCode: String): Boolean {
        // Substring match: codes naming either field are shown beside that field.
        return errorCode.contains("password") || errorCode.contains("login")
    }

    final override fun showError(errorProvider: ErrorMessageProvider, errorCode: String) {
        // "login" takes precedence: a code containing "login" goes to the login error and any
        // other supported code to the password error.
        val errorTextView = if (errorCode.contains("login")) textErrorLogin else textErrorPassword
        errorTextView.run {
            setText(errorProvider.getMessage(errorCode))
            visibility = View.VISIBLE
            performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }

        // Posted so the scroll runs after layout, when errorTextView.bottom reflects the newly
        // visible text.
        errorContainer?.post {
            errorContainer?.scrollTo(0, errorTextView.bottom)
        }
    }

    final override fun hidePasswordError() {
        textErrorPassword.visibility = View.GONE
    }

    abstract fun submitLogin(login: String, password: String)

    /**
     * A property initializer, so the manager exists from construction even though it is declared
     * after onViewCreated.
     */
    private val loginTextWatchers = LoginTextWatcherManager(object : LoginTextWatcher.Listener {
        override fun onTextEntered(editText: AppCompatEditText?, text: String) {
            // Validates the current editLogin text with STRIP_PATTERN matches removed, not the
            // text argument, together with the current track.
            viewModel.interaction().validate(currentTrack,
                LegacyPatterns.STRIP_PATTERN.matcher(editLogin.text.toString()).replaceAll(""))
        }

        // Empty text starts no validation, so the last validation state stays as it was.
        override fun onEmptyText(editText: AppCompatEditText?, text: String) {
        }
    })

    /**
     * V must implement this: onViewCreated observes interaction().state, and the watcher listener
     * calls interaction().validate.
     */
    interface InteractionProvider {
        fun interaction(): LoginValidationInteraction
    }

    companion object {
        val TAG: String = BaseLoginFragment::class.java.canonicalName!!
    }
}
