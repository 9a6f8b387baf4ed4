/*
 * Screen where the user enters a login to register in the lite flow. onCreate initialises the view
 * model before any view exists. onViewCreated binds the login field and progress bar, hooks text
 * changes and the next button to their listeners, and observes authTrackLiveData so an
 * AuthByTrackConsumer handles each track posted. Unlike the other lite screens in this package,
 * handlesError returns true for every error code.
 */
package com.yandex.passport.internal.ui.domik.lite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.authbytrack.AuthByTrackConsumer
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.util.TextWatcherAdapter
import com.yandex.passport.legacy.LegacyViewUtils
import app.ui.tasks.DomikClickListener
import app.tasks.CallbackAdapter
import java.util.concurrent.Callable

class LiteRegistrationFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {
    /**
     * Assigned in onViewCreated, so reading it before the view is created throws
     * UninitializedPropertyAccessException; the same holds for progressBarCommon.
     */
    lateinit var editLogin: EditText
    lateinit var progressBarCommon: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the view model is in place when onViewCreated casts and
        // observes it.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(component().domikDesignProvider.registrationLayout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editLogin = view.findViewById(R.id.edit_login)

        progressBarCommon = view.findViewById(R.id.progress_common)
        // Tints the progress bar with the passport progress colour.
        LegacyViewUtils.setProgressColor(requireContext(), progressBarCommon, R.color.passport_progress_bar)

        // Every edit to the login field is forwarded through TextWatcherAdapter to a
        // CallbackAdapter bound to this fragment.
        editLogin.addTextChangedListener(TextWatcherAdapter(CallbackAdapter(this)))

        (viewModel as LiteAuthTrackHandler).authTrackLiveData.observeSafely(
            viewLifecycleOwner,
            AuthByTrackConsumer(2, this)
        )

        nextButton.setOnClickListener(DomikClickListener(5, this))
        // Raises the keyboard on the login field as soon as the view is ready; errorText is passed
        // along with the field.
        BaseViewModelFragment.showKeyboard(editLogin, errorText)
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        component().newLiteRegistrationAccountViewModel()


    override fun getScreenId(): Int =
        28

    override fun handlesError(errorCode: String): Boolean =
        true

    companion object {
        val TAG: String = LiteRegistrationFragment::class.java.canonicalName

        /**
         * Computed on each read but always returns TAG.
         */
        val FRAGMENT_TAG: String get() = TAG

        /**
         * The cast back to LiteRegistrationFragment holds because the Callable given to
         * BaseDomikFragment.newInstance creates exactly that type.
         */
        fun newInstance(track: AuthTrack): LiteRegistrationFragment =
            BaseDomikFragment.newInstance(track, Callable { LiteRegistrationFragment() }) as LiteRegistrationFragment
    }
}
