/*
 * Routes many unrelated callbacks through one class: the integer kind picks which handler runs,
 * and the owner object is cast to whatever that handler needs. onResult(Any?) sends kind 1 to the
 * captcha handler, kind 3 to avatar loading and any other kind to the Gimap form check, while
 * onActivityResult splits kind 0, kind 4 and the rest. The credentials listener and map ignore
 * kind and only cast owner. A mismatched kind, owner or argument type fails with a
 * ClassCastException at the cast, so each instance must pair a kind with an owner and with the
 * interface it is registered for.
 */
package com.yandex.passport.internal.impl

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.collection.ArrayMap
import com.yandex.passport.api.LoginResult
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.analytics.DomikEvent
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.interaction.CredentialsInteraction
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.browser.BrowserLauncher
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordViewModelRequirement
import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsFragment
import com.yandex.passport.internal.ui.router.RouterActivity
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthenticator
import com.yandex.passport.internal.ui.social.gimap.GimapFragment
import com.yandex.passport.internal.ui.tv.TvAuthFragment
import com.yandex.passport.legacy.lx.Callback
import com.yandex.passport.legacy.lx.Mapper
import kotlinx.coroutines.launch
import results.RouterResult
import android.app.Activity

/**
 * Callback object shared by several lambdas; [kind] selects the behaviour and [owner] is the captured object.
 */
class CallbackDispatcher(val kind: Int, val owner: Any) :
    ActivityResultCallback<Any?>,
    Callback<Any?>,
    CredentialsInteraction.ResultListener,
    Mapper<Any?, Any?> {

    /**
     * Every kind other than 1 and 3 ends up in the Gimap handler, which needs an Editable argument
     * and a GimapFragment owner.
     */
    override fun onResult(o: Any?) {
        when (kind) {
            1 -> {
                onCaptchaTextChanged(o as Editable)
            }

            3 -> {
                onAvatarLoaded(o as Bitmap)
            }

            else -> {
                onGimapTextChanged(o as Editable)
            }
        }
    }

    /**
     * Kind 0 expects a LoginResult, kind 4 a RouterResult, and any other kind an ActivityResult. The
     * owner must be the type that the chosen handler casts to.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                onDeleteAccountResult(result as LoginResult)
            }

            4 -> {
                onLoginRouterResult(result as RouterResult)
            }

            else -> {
                onWebViewResult(result as ActivityResult)
            }
        }
    }

    /**
     * Ignores kind, and the owner must implement ChoosePasswordViewModelRequirement. The
     * regSuccess event is reported first, and then the router finishes registration with the same
     * track and result.
     */
    override fun onResult(regTrack: RegTrack, result: DomikResultImpl) {
        with(owner as ChoosePasswordViewModelRequirement) {
            statefulReporter.reportMessage(DomikEvent.regSuccess)
            router.finishRegistration(regTrack, result)
        }
    }

    /**
     * The edited text is never read. Any change just makes the fragment re-check its input through
     * onInputChanged.
     */
    fun onCaptchaTextChanged(@Suppress("UNUSED_PARAMETER") s: Editable) {
        with(owner as BaseDomikFragment<*, *>) {
            this.onInputChanged()
        }
    }

    /**
     * Validity is recomputed on every text change, so the login button stays enabled only while
     * isFormValid returns true for the current form.
     */
    fun onGimapTextChanged(@Suppress("UNUSED_PARAMETER") text: Editable) {
        with(owner as GimapFragment) {
            mLoginButton.setEnabled(this.isFormValid())
        }
    }

    /**
     * Here the owner is a list view holder, not a fragment. The loaded bitmap replaces whatever
     * image the avatar view showed.
     */
    fun onAvatarLoaded(avatar: Bitmap) {
        val viewHolder = owner as AccountSuggestionsFragment.AccountViewHolder
        viewHolder.avatarView.setImageBitmap(avatar)
    }

    /**
     * Forwards the delete-account result into the api's result flow.
     */
    fun onDeleteAccountResult(result: LoginResult) {
        val api = owner as PassportUiApiImpl
        // emit is a suspend call, so it runs in a coroutine on the api's scope. This callback
        // returns before the result reaches logoutResults subscribers.
        api.scope.launch { DeleteAccountForeverLambda(api.logoutResults, result).invoke() }
    }

    fun onLoginRouterResult(result: RouterResult) {
        with(owner as RouterActivity) {
            // Result code 666 runs routing again with the activity's current loginProperties, and
            // every other code closes the activity.
            when (result.resultCode.value) {
                666 -> {
                    routerViewModel.route(loginProperties)
                }

                else -> {
                    finish()
                }
            }
        }
    }

    fun onWebViewResult(result: ActivityResult) {
        with(owner as TvAuthFragment) {
            val data = result.data
            // Both data and extras are required. If extras exist but
            // "webview-result" is absent, this throws instead of reporting an error.
            if (result.resultCode == Activity.RESULT_OK) {
                if (data != null && data.extras != null) {
                    val parcelableExtra = data.getParcelableExtra<Parcelable>("webview-result")
                        ?: throw IllegalStateException("webview-result is missing")
                    // A parcelable of any other type under this key fails here with a
                    // ClassCastException.
                    val cookie = parcelableExtra as Cookie
                    val arguments = arguments ?: throw IllegalStateException("Required value was null.")
                    // The cookie is merged into the existing arguments through a temporary bundle.
                    // Other argument keys are kept, and an earlier passport-cookie entry is
                    // overwritten.
                    val bundle = Bundle()
                    bundle.putParcelable("passport-cookie", cookie)
                    arguments.putAll(bundle)
                    eventReporter.tracker.trackEvent(AnalyticsEvents.TvAuth.WebView.SUCCESS, ArrayMap<String, String>())
                    viewModel.onCookieReceived(cookie)
                } else {
                    // RESULT_OK without data or extras is reported as an error on the view model
                    // rather than thrown.
                    eventReporter.tracker.trackEvent(AnalyticsEvents.TvAuth.WebView.ERROR, ArrayMap<String, String>())
                    viewModel.errors.postValue(UiError("unknown error", Exception("no cookie has returned from webview")))
                }
            } else {
                when (result.resultCode) {
                    // A cancel is surfaced as an error with the
                    // "fake.user.cancelled" message.
                    Activity.RESULT_CANCELED -> {
                        eventReporter.tracker.trackEvent(AnalyticsEvents.TvAuth.WebView.CANCEL, ArrayMap<String, String>())
                        viewModel.errors.postValue(UiError("fake.user.cancelled", 0))
                    }
                    // Code 4 is tracked as a cancel, but unlike RESULT_CANCELED it is passed up to
                    // the host: the activity's result is set to 4 and the activity finishes.
                    4 -> {
                        eventReporter.tracker.trackEvent(AnalyticsEvents.TvAuth.WebView.CANCEL, ArrayMap<String, String>())
                        requireActivity().setResult(4)
                        requireActivity().finish()
                    }
                    5 -> {
                        // Code 5 is forwarded with the original data only when forwardResults is
                        // set. Otherwise it is dropped silently, as are all codes not matched
                        // above.
                        if (this@with.forwardResults) {
                            eventReporter.tracker.trackEvent(AnalyticsEvents.TvAuth.WebView.ERROR, ArrayMap<String, String>())
                            requireActivity().setResult(5, data)
                            requireActivity().finish()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The argument must be a Context and the owner a SocialAuthenticator.
     */
    override fun map(context: Any?): Any? {
        // Ignores kind. The returned value is always the Intent built by onCreateBrowserIntent.
        return onCreateBrowserIntent(context as Context,
            owner as SocialAuthenticator
        )
    }

    /**
     * Builds the social auth URL from the frontend client for the authenticator's environment,
     * passing the provider code, scope and extra query params. The return URL is BrowserLauncher's
     * redirect prefix for this context, and the result is wrapped in a browser intent.
     */
    fun onCreateBrowserIntent(context: Context, authenticator: SocialAuthenticator): Intent {
        val environment = authenticator.properties.filter.environment
        val frontendClient = authenticator.clientChooser.getFrontendClient(environment)
        val socialConfiguration = authenticator.socialConfiguration
        val providerCode = socialConfiguration.providerCode
        val returnUrl = BrowserLauncher.getRedirectUrlPrefix(context)
        val url = frontendClient.getSocialAuthUrl(providerCode, returnUrl, socialConfiguration.scope, socialConfiguration.extraQueryParams)
        val uri = Uri.parse(url)
        return BrowserLauncher.createIntent(context, uri, null, false)
    }
}
