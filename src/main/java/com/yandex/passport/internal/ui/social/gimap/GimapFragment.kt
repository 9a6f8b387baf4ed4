package com.yandex.passport.internal.ui.social.gimap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.impl.CallbackDispatcher
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.common.DispatchingObserver
import com.yandex.passport.internal.ui.domik.suggestions.ActionClickListener
import com.yandex.passport.internal.ui.util.TextWatcherAdapter
import java.util.concurrent.Callable

/**
 * The mail (IMAP) sign-in form: the address first ([Mode.LOGIN]), then its password
 * ([Mode.PASSWORD]); when the backend cannot find the servers, [GimapSettingsFragment] asks for
 * them ([Mode.SETTINGS]). "Next" is [ActionClickListener] kind 1. Shares the activity's
 * [GimapViewModel].
 */
open class GimapFragment : BaseViewModelFragment<GimapViewModel>() {

    enum class Mode { LOGIN, PASSWORD, SETTINGS }

    lateinit var inputView: EditText
    lateinit var passwordView: EditText
    lateinit var mLoginButton: Button
    private var progressView: View? = null

    /** The mode shown, set by [switchMode]; null before the first one. */
    var currentMode: Mode? = null

    /** The mode "Next" acts in. */
    open val mode: Mode get() = currentMode ?: Mode.LOGIN

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = (requireActivity() as MailGIMAPActivity).viewModel
        super.onCreate(savedInstanceState)
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        (requireActivity() as MailGIMAPActivity).viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_gimap, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputView = view.findViewById(R.id.input_login)
        passwordView = view.findViewById(R.id.input_password)
        mLoginButton = view.findViewById(R.id.button_next)
        progressView = view.findViewById(R.id.progress)
        inputView.setText(viewModel.track.email)
        inputView.addTextChangedListener(TextWatcherAdapter(CallbackDispatcher(2, this)))
        passwordView.addTextChangedListener(TextWatcherAdapter(CallbackDispatcher(2, this)))
        mLoginButton.setOnClickListener(ActionClickListener(this, 1))
        showMode(view)
        viewModel.modeData.observe(viewLifecycleOwner, DispatchingObserver(1, this))
    }

    /** Shows [newMode]: the password field from [Mode.PASSWORD] on, the server screen for [Mode.SETTINGS]. */
    open fun switchMode(newMode: Mode?, view: View?) {
        currentMode = newMode
        if (view != null) showMode(view)
        if (newMode == Mode.SETTINGS) {
            (requireActivity() as MailGIMAPActivity).showFragment(
                NavigationAction(Callable { GimapSettingsFragment() }, GimapSettingsFragment.TAG, true)
            )
        }
    }

    private fun showMode(view: View) {
        view.findViewById<View>(R.id.input_password)?.visibility = if (mode == Mode.LOGIN) View.GONE else View.VISIBLE
        mLoginButton.isEnabled = isFormValid()
    }

    /** The typed address, without surrounding spaces. */
    fun getLogin(): String = inputView.text.toString().trim()

    /** Holds the gathered [GimapAccount] ([GimapViewModel.track]); it is read and replaced under its lock. */
    fun getTrackHolder(): GimapViewModel = viewModel

    /** [track] with what this screen has gathered. */
    open fun updateTrack(track: GimapAccount): GimapAccount =
        track.copy(email = getLogin(), password = passwordView.text.toString())

    /** Whether "Next" may be pressed: an address with a domain, and in [Mode.PASSWORD] a password. */
    open fun isFormValid(): Boolean {
        val login = getLogin()
        val hasAddress = login.indexOf('@') in 1 until login.length - 1
        return hasAddress && (mode == Mode.LOGIN || passwordView.text.isNotEmpty())
    }

    override fun setProgressVisible(visible: Boolean) {
        progressView?.visibility = if (visible) View.VISIBLE else View.GONE
        mLoginButton.isEnabled = !visible && isFormValid()
    }

    companion object {
        const val TAG = "com.yandex.passport.internal.ui.social.gimap.GimapFragment"
    }
}

/** The GIMAP form under the name the text watchers use. */
typealias MobileGimapVm = GimapFragment
