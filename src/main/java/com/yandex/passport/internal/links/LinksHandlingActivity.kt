/*
 * Hosts the handling of a link opened in the app. The link arrives as the intent's data and is
 * handed to LinkHandlingViewModel as a LinkInfo, while a bare ProgressBar fills the screen. The
 * view model is built from the passport process's global component, and login is launched through
 * loginLauncher with the properties read in onCreate. When the login screen answers, a
 * LoginResult.Success becomes RESULT_OK and every other result becomes RESULT_CANCELED, with no
 * data, and the activity finishes.
 */
package com.yandex.passport.internal.links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yandex.passport.api.LoginResult
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.report.reporters.UriModeReporter
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.router.GlobalRouterActivity

/**
 * Handles passport links opened in the app (RoadSign.CONFIRM_QR_AUTHORIZATION: ACTION_VIEW with
 * the link as data). LinkHandlingViewModel decides what the link means; the web card's results
 * start the login through [loginLauncher] with [loginProperties]. The login's answer is passed
 * back unchanged.
 */
internal class LinksHandlingActivity : BaseActivity() {

    /**
     * Set in onCreate before anything reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginProperties: LoginProperties

    /**
     * Created lazily on first access, which onCreate triggers when it sets linkInfo.
     */
    val viewModel: LinkHandlingViewModel by viewModels {
        object : ViewModelProvider.Factory {
            /**
             * The factory ignores modelClass and always returns a LinkHandlingViewModel, hence the
             * unchecked cast to T.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val component = PassportDi.getPassportProcessGlobalComponent()
                return LinkHandlingViewModel(
                    component.currentAccountManager,
                    component.accountsRetriever,
                    UriModeReporter(component.reportDispatcher),
                    intent.data,
                    component.autoLoginUseCase,
                    component.accountStorage,
                    component.flagRepository,
                ) as T
            }
        }
    }

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED.
     */
    val loginLauncher: ActivityResultLauncher<LoginProperties> =
        registerForActivityResult(LoginContract()) { result ->
            when (result) {
                is LoginResult.Success -> setResult(Activity.RESULT_OK)
                else -> setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras' LoginProperties are used only when the KEY entry is present. Otherwise,
        // including when there are no extras at all, the defaults of an empty Builder are used.
        loginProperties = intent.extras?.takeIf { it.containsKey(LoginProperties.KEY) }
            ?.let { LoginProperties.from(it) }
            ?: LoginProperties.Builder().build()
        setContentView(ProgressBar(this).apply { id = android.R.id.progress })
        // browserName is null because only the intent's Uri is known at this point.
        viewModel.linkInfo.value = LinkInfo(intent.data, null)
    }

    /** Starts the login screens for the properties and reads their LoginResult. */
    class LoginContract : ActivityResultContract<LoginProperties, LoginResult>() {
        override fun createIntent(context: Context, input: LoginProperties): Intent =
            GlobalRouterActivity.IntentBuilder.createLoginIntent(context, input, false, null, null)

        /**
         * Decoding the result code and data is left entirely to LoginResult.parseResult.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): LoginResult =
            LoginResult.parseResult(resultCode, intent)
    }
}
