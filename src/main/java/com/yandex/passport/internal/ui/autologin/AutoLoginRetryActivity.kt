/*
 * Reads the failed auto login's AutoLoginProperties from the extras, then shows the error layout
 * with a retry button. Retry hides the button, sets errorShown to false and starts the global
 * router's login with the same filter and theme. The login's result code and data are passed
 * through unchanged as this screen's result, and the screen finishes. properties is set in
 * onCreate before the click listener exists, so retry always has it.
 */
package com.yandex.passport.internal.ui.autologin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import com.yandex.passport.R
import com.yandex.passport.api.exception.AutologinParams
import com.yandex.passport.internal.properties.AutoLoginProperties
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.authsdk.AuthSdkResultHandler
import com.yandex.passport.internal.ui.router.GlobalRouterActivity

/**
 * Shown when auto login failed: an error with a retry button. Retry opens the login screen with
 * the auto-login filter and theme (source "passport/autologin"); its result is this screen's result.
 */
class AutoLoginRetryActivity : BaseActivity() {

    /**
     * These three views are found in onCreate right after setContentView and are unusable before
     * then.
     */
    lateinit var uiError: View
    lateinit var progressBar: ProgressBar
    lateinit var retryButton: Button

    /** The filter, theme and mode of the failed auto login. */
    lateinit var properties: AutoLoginProperties

    /** true shows the error, false the progress (AuthSdkResultHandler(1)). */
    val errorShown = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras there is nothing to retry, so the screen fails at once rather than
        // showing a blank error.
        val extras = intent.extras ?: throw IllegalStateException("Required value was null.")
        // The parcelable is unmarshalled with this class loader so that AutoLoginProperties can be
        // read from the extras.
        extras.classLoader = AutoLoginProperties::class.java.classLoader
        // createIntent puts params.toBundle() in the extras, so that bundle must carry the
        // properties under AutologinParams.KEY; otherwise this throws.
        properties = extras.getParcelable(AutologinParams.KEY)
            ?: throw IllegalStateException("No ${AutologinParams.KEY} in the extras")
        setContentView(R.layout.passport_activity_autologin_retry)
        uiError = findViewById(R.id.layout_error)
        progressBar = findViewById(R.id.progress)
        retryButton = findViewById(R.id.button_retry)
        // The observer is tied to this activity's lifecycle. Every change of errorShown goes to a
        // new AuthSdkResultHandler(1, this).
        errorShown.observe(this) { AuthSdkResultHandler(1, this).accept(it) }
        // Set after the observer, so the first state is delivered once the activity starts.
        errorShown.value = true
        retryButton.setOnClickListener { retry() }
    }

    /** Opens the login screen with the auto-login filter and theme. */
    fun retry() {
        // Switches away from the error state before the login screen opens.
        errorShown.value = false
        // Only filter, theme and source are copied; every other login field keeps the builder's
        // default.
        val loginProperties = LoginProperties.Builder().apply {
            filter = properties.filter
            theme = properties.theme
            source = SOURCE
        }.build()
        @Suppress("DEPRECATION")
        startActivityForResult(
            GlobalRouterActivity.IntentBuilder.createLoginIntent(this, loginProperties, true, null, null),
            REQUEST_LOGIN
        )
        // Hidden once a login is started, so a second tap cannot start another one; nothing shown
        // here brings the button back.
        retryButton.visibility = View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result of the login, including a cancel, becomes this screen's result, and return
        // skips super.
        if (requestCode == REQUEST_LOGIN) {
            setResult(resultCode, data)
            finish()
            return
        }
        // Results for other request codes go to the default handling.
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Must match the check in onActivityResult; otherwise the login's answer would never end
         * this screen.
         */
        const val REQUEST_LOGIN = 1
        const val SOURCE = "passport/autologin"

        fun createIntent(context: Context, params: AutologinParams): Intent =
            Intent(context, AutoLoginRetryActivity::class.java).putExtras(params.toBundle())
    }
}
