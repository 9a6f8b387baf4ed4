/*
 * Connects activity results, a social web view intent and a messaging component factory to their
 * owners. onActivityResult either forwards a user menu result into the UI API's flow on its scope,
 * or turns the external-action web view's result into a cookie sign-in, a back navigation or an
 * error. On success the cookie is added to the fragment's arguments, a success event is reported,
 * progress is raised and authorizeByCookie runs on the view model's IO dispatcher.
 */
package app.bind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.collection.ArrayMap
import androidx.lifecycle.viewModelScope
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.extaction.authorizeByCookie
import com.yandex.passport.internal.ui.social.SocialAuthMode
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthenticator
import com.yandex.passport.internal.ui.webview.WebViewActivity
import com.yandex.passport.legacy.lx.Mapper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import android.app.Activity

/**
 * kind picks the branch: 2 handles the user menu's result (the UI API's webViewContract), and any
 * other value handles an activity result in onActivityResult; map and create ignore kind.
 */
class WebViewResultHandler(val kind: Int, val owner: Any) : ActivityResultCallback<Any?>, Mapper<Any?, Any?>,
    ComponentFactory<Any?> {
    /** The intent of the social sign-in in the web view screen (SocialAuthenticator, mode WithLoginAndToken). */
    override fun map(o: Any?): Any? {
        val context = o as Context
        val authenticator = owner as SocialAuthenticator
        val loginProperties = authenticator.properties
        val environment = loginProperties.filter.primaryEnvironment
        // This cast fails unless authMode is WithLoginAndToken, so map works only in that mode.
        val nativeApplication = (authenticator.authMode as SocialAuthMode.WithLoginAndToken).id
        val socialConfiguration = authenticator.socialConfiguration
        val bundle = Bundle()
        bundle.putParcelable("social-provider", socialConfiguration)
        bundle.putString("native-application", nativeApplication)
        return WebViewActivity.createIntent(environment, context, loginProperties.theme, 2, bundle)
    }

    /** The messaging component's factory, as the messaging registrar makes it; owner is unused. */
    override fun create(z: ComponentContainer): Any? {
        // A new registrar is built on each call, and the first component it lists receives the
        // container.
        return FirebaseMessagingRegistrar().components.first().factory.create(z)
    }

    override fun onActivityResult(o: Any?) {
        val target = owner
        when (kind) {
            2 -> {
                val loginResult = o as com.yandex.passport.api.UserMenuResult?
                val uiApi = target as com.yandex.passport.internal.impl.PassportUiApiImpl
                // emit runs inside launch, so this callback never suspends; a null result is
                // emitted as is.
                uiApi.scope.launch { uiApi.loginResults.emit(loginResult) }
                return
            }
            else -> {
                val result = o as ActivityResult
                val fragment = target as com.yandex.passport.internal.ui.domik.extaction.ExternalActionFragment
                val intent: Intent? = result.data
                val resultCode = result.resultCode
                // A result code that is neither OK nor RESULT_CANCELED matches no branch and does
                // nothing.
                if (resultCode != Activity.RESULT_OK) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        val reporter = fragment.statefulReporter
                        reporter.reportEvent(24, 26)
                        fragment.commonViewModel.showFragmentEvent.postValue(NavigationAction(null, "pop_back", false))
                    }
                } else if (intent != null && intent.getExtras() != null) {
                    val parcelableExtra: Parcelable? = intent.getParcelableExtra("webview-result")
                    if (parcelableExtra == null) {
                        // OK with extras but no webview-result throws here instead of reporting an
                        // error.
                        throw IllegalStateException("webview-result is missing".toString())
                    }
                    val cookie = parcelableExtra as com.yandex.passport.internal.entities.Cookie
                    // putAll into the fragment's own arguments keeps what was already there and
                    // adds or replaces only passport-cookie.
                    val bundle = fragment.requireArguments()
                    val bundle1 = Bundle()
                    bundle1.putParcelable("passport-cookie", cookie)
                    bundle.putAll(bundle1)
                    val reporter = fragment.statefulReporter
                    val params = ArrayMap<String, String?>()
                    params.put("success", "1")
                    // Success and failure both report event 24, 24; they differ only in the
                    // success parameter and, on failure, the error stack trace.
                    reporter.reportWebAmEvent(24, 24, params)
                    val viewModel = fragment.viewModel as com.yandex.passport.internal.ui.domik.extaction.ExternalActionViewModel
                    val track = fragment.currentTrack as com.yandex.passport.internal.ui.domik.AuthTrack
                    // The flag is raised before the coroutine is launched, so it is already set
                    // while authorizeByCookie runs.
                    viewModel.progress.postValue(true)
                    // UNDISPATCHED starts authorizeByCookie right away on the calling thread until
                    // its first suspension; after that it continues on the IO dispatcher.
                    viewModel.viewModelScope.launch(viewModel.coroutineDispatchers.io, CoroutineStart.UNDISPATCHED) {
                        viewModel.authorizeByCookie(cookie, track)
                    }
                } else {
                    // This exception is never thrown; it only carries a stack trace into the
                    // report and into the UiError.
                    val e = Exception("no cookie has returned from webview")
                    val reporter = fragment.statefulReporter
                    val params = ArrayMap<String, String?>()
                    params.put("error", Log.getStackTraceString(e))
                    params.put("success", "0")
                    reporter.reportWebAmEvent(24, 24, params)
                    val commonViewModel = fragment.commonViewModel
                    commonViewModel.errors.postValue(com.yandex.passport.internal.ui.UiError("Session not valid", e))
                    val action = NavigationAction(null, "pop_back", false)
                    commonViewModel.showFragmentEvent.postValue(action)
                }
            }
        }
    }
}
