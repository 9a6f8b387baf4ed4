/*
 * Sends a user who already has a DomikResult to the browser for authentication, then hands that
 * same result back to the flow. createViewModel loads the result from the arguments into the view
 * model. onViewCreated observes progress, errors and the auth URI, then either opens the browser
 * at once or asks for approval in a dialog. The view model posts a URI, NativeToBrowserUriObserver
 * starts the browser with request code 1001, and onActivityResult records the outcome in
 * analytics. Refusing in the dialog, returning, cancelling and failing all post the same
 * domikResult to the common view model.
 */
package com.yandex.passport.internal.ui.domik.native_to_browser

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.Events
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.browser.BrowserLauncher
import com.yandex.passport.internal.ui.domik.DomikErrorObserver
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.identifier.ObserverAdapter
import com.yandex.passport.legacy.LegacyViewUtils

internal class NativeToBrowserFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>(), DialogInterface.OnClickListener {

    /**
     * Taken from the KEY_USER_APPROVAL argument, defaulting to false, and set to true when the
     * positive button is clicked.
     */
    private var userApproved = false
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userApproved = getArguments()!!.getBoolean("KEY_USER_APPROVAL", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val resId = domikComponent().domikDesignProvider.layoutRes
        val view = inflater.inflate(resId, container, false)

        progressBar = view.findViewById(R.id.progress)
        LegacyViewUtils.tintProgressBar(requireContext(), progressBar, R.color.passport_progress_bar)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This cast relies on createViewModel returning a NativeToBrowserViewModel.
        val viewModel = viewModel as NativeToBrowserViewModel

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.progress.observe(viewLifecycleOwner, ObserverAdapter(1, this))
        viewModel.errorCodeEvent.observe(viewLifecycleOwner, DomikErrorObserver(1, this))
        viewModel.uriLiveData.observe(viewLifecycleOwner, NativeToBrowserUriObserver(this))

        // With approval the browser opens at once. Otherwise the dialog routes both buttons to
        // onClick, and SHOWN is tracked only in this branch.
        if (userApproved) {
            viewModel.openBrowser(requireContext())
        } else {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.passport_native_to_browser_prompt_title)
                .setMessage(R.string.passport_native_to_browser_prompt_message)
                .setPositiveButton(R.string.passport_native_to_browser_prompt_confirmation_title, this)
                .setNegativeButton(R.string.passport_native_to_browser_prompt_refusal_title, this)
                .create().show()

            viewModel.reporter.analyticsTracker.trackEvent(Events.Browser.SHOWN, emptyMap())
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Negative posts the result without opening the browser, positive marks approval and opens
        // it, and any other button value is ignored.
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                (viewModel as NativeToBrowserViewModel).run {
                    commonViewModel.resultEvents.postEvent(domikResult)
                }
            }
            DialogInterface.BUTTON_POSITIVE -> {
                userApproved = true
                (viewModel as NativeToBrowserViewModel).openBrowser(requireContext())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1001 is the request code used by NativeToBrowserUriObserver; other codes go straight to
        // super.
        if (requestCode == 1001) {
            when {
                // RESULT_OK with null data falls through to the last branch and is tracked as
                // return_from_browser_failed.
                resultCode == Activity.RESULT_OK && data != null -> {
                    (viewModel as NativeToBrowserViewModel).run {
                        val context = requireContext()
                        val returnUri = data.data
                        // the browser must come back to the same scheme and authority as the auth uri
                        if (returnUri != null && BrowserLauncher.getAuthUri(context).let { authUri ->
                                authUri.scheme == returnUri.scheme && authUri.authority == returnUri.authority
                            }
                        ) {
                            // Only scheme and authority are compared, so a return URI on the
                            // matching scheme and host counts as returned whatever its path or
                            // query.
                            reporter.analyticsTracker.trackEvent(Events.Browser.RETURNED, emptyMap())
                            commonViewModel.resultEvents.postEvent(domikResult)
                        } else {
                            Throwable("returnurl.malformed")
                            // A mismatched or missing return URI is tracked as
                            // returnurl.malformed, but the flow still continues with the same
                            // result.
                            reporter.analyticsTracker.trackEvent(
                                Events.Browser.RETURN_FAILED,
                                mapOf("error" to "returnurl.malformed")
                            )
                            commonViewModel.resultEvents.postEvent(domikResult)
                        }
                    }
                }
                resultCode == Activity.RESULT_CANCELED -> {
                    (viewModel as NativeToBrowserViewModel).run {
                        reporter.analyticsTracker.trackEvent(Events.Browser.CANCELLED, emptyMap())
                        commonViewModel.resultEvents.postEvent(domikResult)
                    }
                }
                else -> {
                    (viewModel as NativeToBrowserViewModel).run {
                        reporter.analyticsTracker.trackEvent(
                            Events.Browser.RETURN_FAILED,
                            mapOf("error" to "return_from_browser_failed")
                        )
                        // Every branch differs only in analytics, because each one posts the same
                        // domikResult.
                        commonViewModel.resultEvents.postEvent(domikResult)
                    }
                }
            }
        }

        // super runs for every request code, after any handling above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun createViewModel(component: PassportProcessGlobalComponent) =
        domikComponent().newNativeToBrowserViewModel().apply {
            // Fills the view model's lateinit domikResult before openBrowser or any button can
            // read it; the !! throws if the argument is missing.
            domikResult = requireArguments().getParcelable<DomikResult>("KEY_DOMIK_RESULT")!!
        }

    override fun handleErrorCode(errorCode: String) = false

    override fun getTrackType() = 40

    companion object {

        @JvmField
        val TAG = NativeToBrowserFragment::class.java.canonicalName!!
    }
}
