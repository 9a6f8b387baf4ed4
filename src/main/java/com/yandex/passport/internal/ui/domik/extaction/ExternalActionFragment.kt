/*
 * The fragment launches the web view activity once, on first creation, and reacts only to that
 * launch's result. A successful result with a cookie starts a sign-in coroutine. Any other result
 * reports a cancel and goes back. The reporter gets three events for the flow: start, success and
 * cancel. REQUEST_CODE is what connects the result in onActivityResult to the launch made in
 * onViewCreated.
 */
package com.yandex.passport.internal.ui.domik.extaction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.webview.WebViewActivity
import kotlinx.coroutines.launch

/**
 * The backend wants the user to do something on the web before signing in (an "external action").
 * Opens the web view for the track's login ([WEB_CASE_EXTERNAL_ACTION]); the session cookie it
 * returns (`webview-result`) signs in ([authorizeByCookie]). Cancelling goes back a screen.
 */
internal class ExternalActionFragment : BaseDomikFragment<ExternalActionViewModel, AuthTrack>() {

    /**
     * The component argument is not used; the view model comes from domikComponent().
     */
    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newExternalActionViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_domik_external_action, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launching only when savedInstanceState is null keeps a recreated fragment from opening a
        // second web view. The launch made earlier still reports back through onActivityResult.
        if (savedInstanceState == null) {
            // The cast throws ClassCastException if the current track is not an AuthTrack.
            val track = currentTrack as AuthTrack
            statefulReporter.reportEvent(getScreenId(), DomikStatefulReporter.Event.ACTION_EXTERNAL_ACTION_AUTH)
            // The login goes into the extras bundle under "key-login". A null login is stored as
            // null.
            val arguments = Bundle().apply { putString("key-login", track.login) }
            // startActivityForResult is deprecated, so the suppression keeps the build free of
            // warnings for this call.
            @Suppress("DEPRECATION")
            startActivityForResult(
                WebViewActivity.createIntent(
                    track.environment,
                    requireContext(),
                    track.properties.theme,
                    WEB_CASE_EXTERNAL_ACTION,
                    arguments
                ),
                REQUEST_CODE
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_CODE is handled here. Every other request code falls through to super.
        if (requestCode == REQUEST_CODE) {
            @Suppress("DEPRECATION")
            val cookie = data?.getParcelableExtra<Cookie>("webview-result")
            // Both checks are needed. RESULT_OK without a cookie takes the cancel branch, and so
            // does a cookie with any other result code.
            if (resultCode == Activity.RESULT_OK && cookie != null) {
                statefulReporter.reportEvent(getScreenId(), DomikStatefulReporter.Event.ACTION_EXTERNAL_ACTION_AUTH_SUCCESS)
                val viewModel = viewModel as ExternalActionViewModel
                // The cookie sign-in runs in lifecycleScope, so it is cancelled if the fragment is
                // destroyed first.
                lifecycleScope.launch { viewModel.authorizeByCookie(cookie, currentTrack as AuthTrack) }
            } else {
                statefulReporter.reportEvent(getScreenId(), DomikStatefulReporter.Event.ACTION_EXTERNAL_ACTION_AUTH_CANCEL)
                // Going back through the dispatcher lets any registered back callbacks handle it
                // as a back press.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // Returning here keeps a handled result from also reaching super.
            return
        }
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
    }

    /** The reporter sends this screen as "external_action". */
    override fun getScreenId(): Int = DomikStatefulReporter.Screen.LITE_REGISTRATION_ALREADY_FINISHED

    /**
     * Returns false for every error code.
     */
    override fun handlesError(errorCode: String): Boolean = false

    companion object {
        /** WebViewActivity's web case for the external action page. */
        const val WEB_CASE_EXTERNAL_ACTION = 8

        /**
         * This code is only compared in onActivityResult, so it must differ from the codes other
         * launches of this fragment use.
         */
        private const val REQUEST_CODE = 103

        /**
         * canonicalName is non-null for this named class, so the !! cannot throw.
         */
        @JvmField
        val TAG: String = ExternalActionFragment::class.java.canonicalName!!
    }
}
