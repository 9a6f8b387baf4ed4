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
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikActivity
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.di.DomikComponent
import java.util.concurrent.Callable

/**
 * A screen of the login activity ([DomikActivity]). It is created with its flow's track in the
 * arguments ([newInstance]), shares the activity's [CommonViewModel], reports itself to the
 * stateful reporter as screen [getScreenId], and shows the errors it does not handle itself
 * ([handlesError]) in its error text.
 */
abstract class BaseDomikFragment : BaseViewModelFragment() {

    /** The flow's state as this screen received it; screens replace it as the user goes on. */
    lateinit var track: DomikTrack

    var currentTrack: DomikTrack
        get() = track
        set(value) {
            track = value
        }

    lateinit var commonViewModel: CommonViewModel

    lateinit var statefulReporter: DomikStatefulReporter

    lateinit var eventReporter: EventReporter

    lateinit var flagRepository: FlagRepository

    lateinit var nextButton: Button

    var errorView: TextView? = null

    var messageView: TextView? = null

    var scrollView: ScrollView? = null

    var progress: View? = null

    /** The statistics number of this screen. */
    abstract fun getScreenId(): Int

    /** Whether the screen shows [errorCode] in a place of its own rather than in [errorView]. */
    abstract fun handlesError(errorCode: String): Boolean

    fun component(): DomikComponent = (requireActivity() as DomikActivity).domikComponent

    fun domikComponent(): DomikComponent = component()

    override fun onCreate(savedInstanceState: Bundle?) {
        val global = PassportDi.getPassportProcessGlobalComponent()
        statefulReporter = global.statefulReporter
        eventReporter = global.eventReporter
        flagRepository = global.flagRepository
        commonViewModel = ViewModelProvider(requireActivity())[CommonViewModel::class.java]
        track = requireNotNull(DomikTrack.from(requireArguments())) { "no track in the arguments" }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.button_next)?.let { nextButton = it }
        errorView = view.findViewById(R.id.text_error)
        messageView = view.findViewById(R.id.text_message)
        scrollView = view.findViewById(R.id.scroll_view)
        progress = view.findViewById(R.id.progress)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        statefulReporter.reportScreen(getScreenId(), emptyMap())
    }

    override fun showError(error: UiError) {
        statefulReporter.reportError(error)
        if (handlesError(error.errorCode)) {
            return
        }
        val view = errorView
        if (view == null) {
            super.showError(error)
            return
        }
        val message = (viewModel as? BaseDomikViewModel)?.errorMapper?.errorMessage(error.errorCode)
            ?: R.string.passport_error_unknown
        view.setText(message)
        view.visibility = View.VISIBLE
        scrollIntoView(view)
    }

    fun hideError() {
        errorView?.visibility = View.GONE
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
        fun newInstance(track: DomikTrack, factory: Callable<out Any?>): BaseDomikFragment {
            val fragment = factory.call() as BaseDomikFragment
            val arguments = (fragment as Fragment).arguments ?: Bundle()
            arguments.putAll(track.toBundle())
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun newFragment(track: DomikTrack, factory: Callable<out Any?>): BaseDomikFragment = newInstance(track, factory)

        @JvmStatic
        fun createFragment(track: DomikTrack, factory: Callable<out Any?>): BaseDomikFragment = newInstance(track, factory)

        @JvmStatic
        fun baseNewInstance(track: DomikTrack, factory: Callable<out Any?>): BaseDomikFragment = newInstance(track, factory)
    }
}
