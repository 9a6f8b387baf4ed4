package com.yandex.passport.internal.ui.domik.base

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikActivity
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.ErrorMessageProvider
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.di.DomikComponent
import java.util.concurrent.Callable

/**
 * A screen of the login activity ([DomikActivity]). It is created with its flow's track in the
 * arguments ([newInstance]), shares the activity's [CommonViewModel], reports itself to the
 * stateful reporter as screen [getScreenId], and shows the errors it does not handle itself
 * ([handlesError]) in its error text.
 *
 * [V] is the screen's view model, [T] the kind of track its flow carries; screens that keep
 * their own casts use `BaseDomikFragment<BaseDomikViewModel, DomikTrack>`.
 */
abstract class BaseDomikFragment<V : BaseDomikViewModel, T : DomikTrack> : BaseViewModelFragment<V>() {

    /** The flow's state as this screen received it; screens replace it as the user goes on. */
    lateinit var track: T

    var currentTrack: T
        get() = track
        set(value) {
            track = value
        }

    /** The track, for screens of the login flows. */
    val authTrack: AuthTrack get() = track as AuthTrack

    /** The track, for screens of the registration flows. */
    val regTrack: RegTrack get() = track as RegTrack

    lateinit var commonViewModel: CommonViewModel

    lateinit var statefulReporter: DomikStatefulReporter

    lateinit var eventReporter: EventReporter

    lateinit var flagRepository: FlagRepository

    /** The activity's screen state shared by the screens (progress, visibility, result). */
    val domikState: DomikState get() = commonViewModel.domikState

    /** The screen's view model, under the name the result observers use ([BaseDomikViewModel.resultLiveData]). */
    val domikViewModel: V get() = viewModel

    lateinit var nextButton: Button

    val continueButton: Button get() = nextButton

    val buttonNext: Button get() = nextButton

    /** The screen's error text (R.id.text_error); screens without one show errors as a toast. */
    lateinit var errorView: TextView

    val errorText: TextView get() = errorView

    var messageView: TextView? = null

    val textViewMessage: TextView get() = requireNotNull(messageView) { "the screen has no text_message" }

    val hintView: TextView? get() = messageView

    var textTitle: TextView? = null

    var scrollView: ScrollView? = null

    /** The view that scrolls to show an error. */
    val errorContainer: ScrollView? get() = scrollView

    /** The view accessibility services are sent to when the screen opens. */
    val accessibilityFocusView: View? get() = textTitle ?: messageView

    /** The screen's view, once made. */
    lateinit var rootView: View

    var progress: View? = null

    /** The kind of flow the screen starts (0: none; the identifier screen starts flow 2). */
    open val flowType: Int get() = 0

    /** Whether the screen offers social logins. */
    open val isSocialFlow: Boolean get() = false

    // ---- The screen's statistics number. A screen overrides one of these names; getScreenId
    // falls through them in turn.

    open fun getScreenId(): Int = getRequestCode()

    open fun getRequestCode(): Int = getTrackType()

    open fun getTrackType(): Int = getStepId()

    open fun getStepId(): Int = getStatefulType()

    open fun getStatefulType(): Int = getProgressStep()

    open fun getProgressStep(): Int = getErrorCode()

    open fun getErrorCode(): Int = DomikStatefulReporter.Screen.STUB

    // ---- Whether the screen shows an error code in a place of its own rather than in errorView.
    // A screen overrides one of these names; handlesError falls through them in turn.

    open fun handlesError(errorCode: String): Boolean = isErrorHandled(errorCode)

    open fun isErrorHandled(errorCode: String): Boolean = shouldHandleError(errorCode)

    open fun shouldHandleError(errorCode: String): Boolean = handleErrorCode(errorCode)

    open fun handleErrorCode(errorCode: String): Boolean = isCaptchaError(errorCode)

    open fun isCaptchaError(errorCode: String): Boolean = isLoginError(errorCode)

    open fun isLoginError(errorCode: String): Boolean = isFieldErrorSupported(errorCode)

    open fun isFieldErrorSupported(errorCode: String): Boolean = isPhoneError(errorCode)

    open fun isPhoneError(phone: String): Boolean = canSkipVerification(phone)

    open fun canSkipVerification(value: String): Boolean = false

    // ---- The component.

    val domikComponent: DomikComponent get() = (requireActivity() as DomikActivity).domikComponent

    fun domikComponent(): DomikComponent = domikComponent

    fun component(): DomikComponent = domikComponent

    fun passportComponent(): DomikComponent = domikComponent

    val globalComponent: DomikComponent get() = domikComponent

    val component: DomikComponent get() = domikComponent

    fun requireDomikComponent(): DomikComponent = domikComponent

    // ---- Set-up. The view model is made in onCreate; screens that need it (or the reporters)
    // earlier call one of these, which are safe to call more than once.

    fun ensureInjected() {
        if (!this::statefulReporter.isInitialized) {
            val global = PassportDi.getPassportProcessGlobalComponent()
            statefulReporter = global.statefulReporter
            eventReporter = global.eventReporter
            flagRepository = global.flagRepository
        }
        if (!this::commonViewModel.isInitialized) {
            commonViewModel = ViewModelProvider(requireActivity())[CommonViewModel::class.java]
        }
        if (!this::track.isInitialized) {
            @Suppress("UNCHECKED_CAST")
            track = requireNotNull(DomikTrack.from(requireArguments())) { "no track in the arguments" } as T
        }
    }

    fun initViewModel(): V {
        ensureInjected()
        return ensureViewModel()
    }

    fun initialize(): V = initViewModel()

    fun setupViewModel(): V = initViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        ensureInjected()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        view.findViewById<Button>(R.id.button_next)?.let { nextButton = it }
        view.findViewById<TextView>(R.id.text_error)?.let { errorView = it }
        messageView = view.findViewById(R.id.text_message)
        textTitle = view.findViewById(R.id.text_title)
        scrollView = view.findViewById(R.id.scroll_view)
        progress = view.findViewById(R.id.progress)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        onScreenShown()
    }

    /** Reports the screen as opened; screens that report more call [reportShown] themselves. */
    open fun onScreenShown() {
        reportShown()
    }

    open fun reportShown() {
        statefulReporter.reportScreen(getScreenId(), emptyMap())
    }

    /** The user changed the input: the shown error no longer applies. */
    open fun onInputChanged() {
        hideError()
    }

    override fun showError(error: UiError) {
        statefulReporter.reportError(error)
        commonViewModel.flowErrors.add(error.errorCode)
        if (handlesError(error.errorCode)) {
            showError(viewModel.errorMessageProvider, error.errorCode)
            return
        }
        if (!this::errorView.isInitialized) {
            super.showError(error)
            return
        }
        val view = errorView
        view.setText(viewModel.errorMapper.errorMessage(error.errorCode))
        view.visibility = View.VISIBLE
        scrollIntoView(view)
    }

    /** Shows [errorCode], as [errorProvider] words it, in the screen's own place for it. */
    open fun showError(errorProvider: ErrorMessageProvider, errorCode: String) {
        if (!this::errorView.isInitialized) {
            return
        }
        val view = errorView
        view.setText(errorProvider.getMessage(errorCode))
        view.visibility = View.VISIBLE
        scrollIntoView(view)
    }

    open fun handleError(error: UiError) = showError(error)

    fun inject(error: UiError) = showError(error)

    open fun onAuthError(errorCode: UiError) = showError(errorCode)

    open fun hidePasswordError() {
    }

    fun hideError() {
        if (this::errorView.isInitialized) {
            errorView.visibility = View.GONE
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        progress?.visibility = if (visible) View.VISIBLE else View.GONE
        if (this::nextButton.isInitialized) {
            nextButton.isEnabled = !visible
        }
    }

    fun showKeyboard(view: View, hintView: View?) = BaseViewModelFragment.showKeyboard(view, hintView)

    fun scrollIntoView(view: View) = BaseViewModelFragment.scrollIntoView(view)

    companion object {

        /** The screen [factory] builds, with [track] in its arguments. */
        @JvmStatic
        fun newInstance(track: DomikTrack, factory: Callable<out Any?>): BaseDomikFragment<*, *> {
            val fragment = factory.call() as BaseDomikFragment<*, *>
            val arguments = (fragment as Fragment).arguments ?: Bundle()
            arguments.putAll(track.toBundle())
            fragment.arguments = arguments
            return fragment
        }

        /** The screen [factory] builds, as its own type, with [track] in its arguments. */
        @JvmStatic
        fun <F : BaseDomikFragment<*, *>> newInstance(track: DomikTrack, factory: () -> F): F {
            val fragment = factory()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putAll(track.toBundle())
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun <F : BaseDomikFragment<*, *>> baseNewInstance(track: DomikTrack, factory: () -> F): F =
            newInstance(track, factory)

        @JvmStatic
        fun newFragment(track: DomikTrack, factory: Callable<out Any?>): BaseDomikFragment<*, *> =
            newInstance(track, factory)

        @JvmStatic
        fun createFragment(track: DomikTrack, factory: Callable<out Any?>): BaseDomikFragment<*, *> =
            newInstance(track, factory)

        @JvmStatic
        fun baseNewInstance(track: DomikTrack, factory: Callable<out Any?>): BaseDomikFragment<*, *> =
            newInstance(track, factory)
    }
}
