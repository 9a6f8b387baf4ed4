package com.yandex.passport.internal.ui.challenge.delete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.api.LoginAction
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.toActivityResult
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.links.LinksHandlingActivity
import com.yandex.passport.internal.properties.DeleteAccountProperties
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.ui.ActivityOrientationController
import com.yandex.passport.internal.ui.common.web.ErrorViewController
import com.yandex.passport.internal.ui.common.web.WebCase
import com.yandex.passport.internal.ui.common.web.WebUrlChecker
import com.yandex.passport.internal.ui.common.web.WebViewLayout
import com.yandex.passport.internal.ui.common.web.WebViewPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.withContext

/**
 * Deletes an account forever (RoadSign.DELETE_ACCOUNT, properties under
 * "passport-delete-account-properties"). The deletion itself is DeleteForeverViewModel's model;
 * the screen finishes on its result as LoginResult.parseResult reads it: Deleted RESULT_OK with the uid,
 * Cancelled RESULT_CANCELED, Forbidden 6 (dismissed), Failed 13 with the exception.
 * The model's effects are carried out here: the web page of the deletion in a web view, an
 * external link in the browser, a phonish deletion, and a sign-in again ([reloginLauncher]) after
 * which the deletion starts over.
 */
internal class DeleteForeverActivity : BaseActivity() {

    val viewModel: DeleteForeverViewModel by viewModels()

    lateinit var properties: DeleteAccountProperties

    /** Signs the account in again; on success the deletion starts over. */
    val reloginLauncher: ActivityResultLauncher<LoginProperties> =
        registerForActivityResult(LinksHandlingActivity.LoginContract()) { result ->
            when (result) {
                is LoginResult.Success -> lifecycleScope.launch { viewModel.model.startDeletion() }
                LoginResult.Cancelled -> viewModel.submitResult(DeleteForeverState.Result.Cancelled)
                LoginResult.Dismissed -> viewModel.submitResult(DeleteForeverState.Result.Forbidden)
                is LoginResult.Error -> viewModel.submitResult(DeleteForeverState.Result.Failed(result.exception))
                is LoginResult.Redirect ->
                    viewModel.submitResult(DeleteForeverState.Result.Failed(IllegalStateException("unexpected redirect on relogin")))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        properties = intent.extras?.let {
            BundleCompat.getParcelable(it, KEY_PROPERTIES, DeleteAccountProperties::class.java)
        } ?: error("can't get required parcelable $KEY_PROPERTIES")
        setContentView(ProgressBar(this).apply { id = android.R.id.progress })

        lifecycleScope.launch {
            viewModel.resultFlow.collect { result ->
                when (result) {
                    DeleteForeverState.Result.Deleted -> setResult(Activity.RESULT_OK,
                        Intent().putExtras(LoginResult.Success(properties.uid, LoginAction.EMPTY, null, null, null).toActivityResult().data!!))
                    DeleteForeverState.Result.Cancelled -> setResult(Activity.RESULT_CANCELED)
                    DeleteForeverState.Result.Forbidden -> setResult(RESULT_DISMISSED)
                    is DeleteForeverState.Result.Failed ->
                        setResult(RESULT_ERROR, Intent().putExtra("exception", result.throwable))
                }
                finish()
            }
        }
        // createModel must not run on the main thread (it reads the account storage).
        lifecycleScope.launch {
            // A view model that survived a recreation keeps its model and the deletion it runs.
            val isNew = !viewModel.hasModel
            if (isNew) {
                withContext(Dispatchers.IO) {
                    viewModel.createModel(properties.uid)
                    Unit
                }
            }
            val model = viewModel.model
            launch { model.eventFlow.collect { onEffect(it) } }
            launch { viewModel.wishFlow.collect { if (it is DeleteForeverModel.WebEffect.OpenWeb) showWebCase(it.data) } }
            if (isNew) {
                // Lets the view model's forwarding of the web effects subscribe before they come.
                yield()
                model.startDeletion()
            }
        }
    }

    private fun onEffect(effect: DeleteForeverModel.Effect) {
        when (effect) {
            is DeleteForeverModel.Effect.Result -> viewModel.submitResult(effect.result)
            DeleteForeverModel.Effect.Loading -> lifecycleScope.launch { viewModel.model.onPhonishDelete() }
            is DeleteForeverModel.Effect.Relogin -> reloginLauncher.launch(
                LoginProperties.Builder()
                    .setFilter(PassportFilter.Builder().setPrimaryEnvironment(effect.uid.environment).build())
                    .selectAccount(effect.uid)
                    .build()
            )
            is DeleteForeverModel.Effect.OpenExternalUrl ->
                startActivity(Intent(Intent.ACTION_VIEW, effect.url.uri))
            // The sloth page of the deletion is shown by the bound sloth UI (DeleteForeverViewModel.bind).
            DeleteForeverModel.Effect.StartSloth,
            DeleteForeverModel.Effect.Hidden -> Unit
        }
    }

    /**
     * Shows the deletion page in the web case screen: progress until the page loads, an error page
     * with retry when it fails; each page the web view starts is handed to the case.
     */
    private fun showWebCase(webCase: WebCase<Boolean>) {
        val ui = WebViewLayout(this, properties.progressProperties)
        val presenter = WebViewPresenter(
            ui,
            this,
            ErrorViewController(ui),
            PassportDi.getPassportProcessGlobalComponent().eventReporter,
            WebUrlChecker(),
            ActivityOrientationController(this),
        )
        setContentView(ui.root)
        presenter.onCreate(null)
        presenter.follow(lifecycle)
        lifecycleScope.launch { presenter.handleWebCase(webCase) }
    }

    companion object {
        const val KEY_PROPERTIES = "passport-delete-account-properties"
        private const val RESULT_DISMISSED = 6
        private const val RESULT_ERROR = 13
    }
}
