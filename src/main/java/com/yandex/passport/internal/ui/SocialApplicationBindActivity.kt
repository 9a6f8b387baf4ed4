package com.yandex.passport.internal.ui

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.yandex.passport.api.LoginResult
import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.client.BackendClient
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.router.GlobalRouterActivity
import com.yandex.passport.legacy.lx.LegacyRx
import okhttp3.Response

/**
 * Authorizes an application with an account ("authorize app in app"): the intent brings the
 * application's [taskId] and [codeChallenge]; the user picks the account on the login screen and
 * the task is entrusted to it ([BindCallable] kind 0). RESULT_OK when the backend accepted it,
 * RESULT_CANCELED otherwise.
 */
class SocialApplicationBindActivity : BaseActivity() {

    lateinit var apiClient: ApiClient
    lateinit var accountsRetriever: AccountProvider
    lateinit var taskId: String
    lateinit var codeChallenge: String

    private val accountLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onAccountChosen(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val task = extras?.getString(KEY_TASK_ID)
        val challenge = extras?.getString(KEY_CODE_CHALLENGE)
        if (task == null || challenge == null) {
            finishBound(false)
            return
        }
        taskId = task
        codeChallenge = challenge
        extras.classLoader = LoginProperties::class.java.classLoader
        @Suppress("DEPRECATION")
        val loginProperties = extras.getParcelable(LoginProperties.KEY) ?: LoginProperties.Builder().build()
        val component = PassportDi.getPassportProcessGlobalComponent()
        accountsRetriever = component.accountsRetriever
        apiClient = ApiClient(component.clientChooser.getBackendClient(loginProperties.filter.primaryEnvironment))
        if (savedInstanceState == null) {
            accountLauncher.launch(GlobalRouterActivity.IntentBuilder.createLoginIntent(this, loginProperties, true, null, null))
        }
    }

    private fun onAccountChosen(result: ActivityResult) {
        val login = LoginResult.parseResult(result.resultCode, result.data)
        if (login !is LoginResult.Success) {
            finishBound(false)
            return
        }
        val uid = Uid.fromPassportUid(login.uid)
        LegacyRx.executeAsync {
            val bound = runCatching { BindCallable(this, uid, 0).call() as Boolean }.getOrElse { false }
            runOnUiThread { finishBound(bound) }
        }
    }

    private fun finishBound(bound: Boolean) {
        setResult(if (bound) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    /** The backend calls of the bind, on one environment's backend. */
    class ApiClient(private val backendClient: BackendClient) {

        val requestExecutor = RequestExecutor()

        val receiver = Receiver()

        /** Reads the response with [parser]; the response is closed after. */
        fun <T> process(response: Response, parser: (Response) -> T): T? = response.use { parser(it) }

        inner class RequestExecutor {
            /** Sends the request the lambda [request] builds. */
            fun execute(request: (PostRequestBuilder) -> Unit): Response =
                backendClient.okHttpClient.newCall(backendClient.requestFactory.createRequest(request)).execute()
        }

        class Receiver {
            /** Whether the backend accepted the entrusting ("status" "ok"); a backend error throws. */
            fun parseBindApplicationFinishResponse(response: Response): Boolean {
                val json = BackendParser.parseJson(response)
                BackendParser.getError(json)?.let { BackendParser.notifyError(it) }
                return json.optString("status") == "ok"
            }
        }
    }

    companion object {
        const val KEY_TASK_ID = "task_id"
        const val KEY_CODE_CHALLENGE = "code_challenge"
    }
}
