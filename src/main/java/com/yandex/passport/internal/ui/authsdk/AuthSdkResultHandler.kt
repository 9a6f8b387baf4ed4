/*
 * Handles success results, choosing the branch by kind and casting the target and value for that
 * branch. Kind 0 packs the OAuth token, its type, expiry, authorization code, client id, uid,
 * optional JWT, flow errors and granted scopes into an intent and finishes the SDK activity with
 * RESULT_OK. Kind 1 switches the auto-login retry screen between its error and its progress views
 * from a Boolean. Other kinds apply a credential lookup state to the identifier fragment. They
 * stop pending work and re-enable the login field, then either fill it in and continue or save the
 * result. Last, they reveal the content.
 */
package com.yandex.passport.internal.ui.authsdk

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.ui.autologin.AutoLoginRetryActivity
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.domik.identifier.IdentifierState
import com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel
import com.yandex.passport.internal.ui.util.Consumer
import kotlinx.coroutines.Job
import java.util.ArrayList
import android.app.Activity

/** @see Consumer */
class AuthSdkResultHandler(val kind: Int, val target: Any) : Consumer<Any> {
   override fun accept(obj: Any) { when(kind) { 0 -> { target as AuthSdkActivity
            obj as SourceParam
            val intent = Intent()
            val token = obj.result
            intent.putExtra("com.yandex.auth.EXTRA_OAUTH_TOKEN", token.value)
            intent.putExtra("com.yandex.auth.EXTRA_OAUTH_TOKEN_TYPE",
                    token.tokenType)
            intent.putExtra("com.yandex.auth.OAUTH_TOKEN_EXPIRES",
                    token.expiresIn)
            intent.putExtra("com.yandex.passport.AUTHORIZATION_CODE",
                    token.code)
            intent.putExtra("com.yandex.auth.CLIENT_ID", obj.clientId)
            val uid = obj.uid
            // The uid is split into its environment integer and raw value, and the additional
            // action is stored as an explicit null.
            intent.putExtras(bundleOf(
                    "passport-login-result-environment" to uid.environment.integer,
                    "passport-login-result-uid" to uid.value,
                    "passport-login-action" to 7,
                    "passport-login-additional-action" to null))
            val socialAuthJwt = obj.socialAuthJwt
            // The JWT extra is added only when present, so the caller sees the key missing rather
            // than null.
            if (socialAuthJwt != null) {
                intent.putExtra("com.yandex.auth.JWT_TOKEN",
                        socialAuthJwt.value)
            }
            intent.putExtra("com.yandex.auth.FLOW_ERRORS",
                    ArrayList(target.commonViewModel.flowErrors))
            intent.putExtra("com.yandex.auth.GRANTED_SCOPES",
                    obj.grantedScopes)
            // The result has to be set before finish() for the caller to
            // receive it.
            target.setResult(Activity.RESULT_OK, intent)
            target.finish()
         }1 -> { target as AutoLoginRetryActivity
            obj as Boolean
            // Exactly one view is visible: true shows the error and hides progress, false does the
            // opposite.
            target.uiError.visibility = if (obj) View.VISIBLE else View.GONE
            target.progressBar.visibility = if (obj) View.GONE else View.VISIBLE
         }else -> { target as IdentifierFragment
            obj as IdentifierState
            // Cancel the child jobs still running in the fragment's scope
            val job = target.lifecycleScope.coroutineContext[Job]
            // Only the children are cancelled, so the lifecycle scope's own job stays active and
            // can still launch new work.
            if (job != null) {
                for (child in job.children) {
                    child.cancel(null)
                }
            }
            target.statefulReporter.reportWebAmEvent(2, 29, mapOf())
            // The login field is made editable and focusable again whatever the lookup returned.
            target.ui.loginInput.isFocusable = true
            target.ui.loginInput.isFocusableInTouchMode = true
            target.ui.loginInput.isEnabled = true
            val token = obj.token
            if (token != null) {
                target.ui.loginInput.setText(token)
                val loginInput = target.ui.loginInput
                // Setting the selection to the text length puts the cursor after the filled-in
                // login.
                loginInput.setSelection(loginInput.length())
                // A phone login continues at once through onTrackReady with the token as login,
                // the smartlock source and the display name if one was given.
                if (obj.isPhoneLogin) {
                    var newTrack = (target.currentTrack as AuthTrack)
                            .copy(login = token, isLoginEdited = false)
                            .withAnalyticsFromValue(AnalyticsFromValue.SMARTLOCK)
                    val displayName = obj.displayName
                    if (displayName != null) {
                        newTrack = newTrack.withDisplayName(displayName) }
                    IdentifierViewModel.onTrackReady(target.viewModel as IdentifierViewModel, newTrack)
                } else {
                    // A non-phone result is kept on the fragment and also written into its
                    // arguments, because arguments survive fragment recreation.
                    target.smartlockResult = obj
                    val arguments = target.requireArguments()
                    val bundle = Bundle()
                    bundle.putParcelable("smartlock_result", obj)
                    // putAll merges into the existing arguments and overwrites any earlier
                    // smartlock_result.
                    arguments.putAll(bundle)
                }
            } else if (target.shouldRequestCredentialManager()) {
                BaseViewModelFragment.showKeyboard(target.ui.loginInput, target.errorText)
            }
            target.ui.progress.visibility = View.GONE
            target.ui.scrollView.visibility = View.VISIBLE
            // The postponed enter transition starts only after progress is hidden and the scroll
            // view is shown.
            target.startPostponedEnterTransition()
         } } } }
