/*
 * Reads the start params from the intent and registers three events. The result event goes to the
 * result handler, while retry and allow go to the fragment's consent flow. The fragment is added
 * only on a first start. When the activity is recreated, the fragment manager brings the fragment
 * back. On the web path, the sloth model is bound to the given params, and each result it emits
 * answers the client with either the token or user_cancelled.
 */
package com.yandex.passport.internal.ui.authsdk

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.toUid
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.sloth.authsdk.AuthSdkSlothViewModel
import com.yandex.passport.sloth.SlothAuthSdkResult
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.data.SlothScreen
import kotlinx.coroutines.launch

/**
 * Hosts the auth SDK consent screen for a client app: the native AuthSdkFragment, or the web
 * ("sloth") consent page through [slothLauncher]. Answers the client with the token
 * (AuthSdkResultHandler), access_denied (ResultConsumer) or user_cancelled (AuthSdkErrorHandler).
 */
internal class AuthSdkActivity : BaseActivity() {

    /**
     * Set in onCreate; as a lateinit, reading it before that throws.
     */
    lateinit var commonViewModel: CommonViewModel

    private lateinit var eventsViewModel: AuthSdkEventsViewModel

    private lateinit var params: AuthSdkParams

    /** The consent flow of the fragment on screen. */
    val viewModel: AuthSdkViewModel
        get() = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as AuthSdkFragment).viewModel as AuthSdkViewModel

    /** Opens the web consent page for the params' account and answers the client with its result. */
    val slothLauncher = SlothLauncher()

    inner class SlothLauncher {
        fun launch(slothParams: SlothParams) {
            val slothViewModel = ViewModelProvider(this@AuthSdkActivity)[AuthSdkSlothViewModel::class.java]
            // Only the AuthSdk screen variant fits here, and any other variant makes the cast
            // throw.
            val uid = ((slothParams.variant as SlothScreen.AuthSdk).selectedUid as com.yandex.passport.api.AccountUid).toUid()
            // The collection runs in the activity's lifecycle scope, so it stops when the activity
            // is destroyed.
            lifecycleScope.launch {
                slothViewModel.bind(slothParams)
                slothViewModel.results.collect { result ->
                    if (result is SlothAuthSdkResult) {
                        onSlothToken(uid, result)
                    } else {
                        // Any result that is not a token answers the client with user_cancelled.
                        AuthSdkErrorHandler(0, this@AuthSdkActivity).accept(Unit)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An activity started without extras fails at once.
        val extras = intent.extras ?: throw IllegalStateException("Required value was null.")
        // Throws when the extras carry no properties.
        params = AuthSdkParams.Factory.fromExtras(this, extras)
        commonViewModel = ViewModelProvider(this)[CommonViewModel::class.java]
        eventsViewModel = ViewModelProvider(this)[AuthSdkEventsViewModel::class.java]
        eventsViewModel.resultEvent.observe(this) { AuthSdkResultHandler(0, this).accept(it) }
        // The viewModel getter finds the fragment by its tag, so these events need the fragment to
        // be added. Passing true lets authorize open the account choice when no account is found.
        eventsViewModel.retryEvent.observe(this) { viewModel.authorize(true) }
        eventsViewModel.allowEvent.observe(this) { viewModel.onAcceptClicked() }

        // On recreation the fragment manager restores the old fragment with its arguments, so
        // adding another one here would give two.
        if (savedInstanceState == null) {
            val fragment = AuthSdkFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(AuthSdkParams.Factory.KEY_PROPERTIES, params.properties)
                // The flag is passed on from the caller's extras and is false when absent.
                putBoolean(KEY_DISALLOW_ACCOUNT_CHANGE, extras.getBoolean(KEY_DISALLOW_ACCOUNT_CHANGE, false))
            }
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    private fun onSlothToken(uid: Uid, result: SlothAuthSdkResult) {
        val properties = params.properties
        // The sloth result carries no authorization code, so the code is null.
        val token = TokenResult(uid, result.accessToken, result.tokenType, result.expiresIn, null)
        // The granted scopes are a new list copied from the requested scopes, and no social JWT is
        // attached.
        AuthSdkResultHandler(0, this).accept(
            SourceParam(token, properties.clientId, uid, null, ArrayList(properties.scopes))
        )
    }

    companion object {
        const val FRAGMENT_TAG = "AuthSdkFragment"
        const val KEY_DISALLOW_ACCOUNT_CHANGE = "com.yandex.auth.DISALLOW_ACCOUNT_CHANGE"
    }
}
