package com.yandex.passport.internal.ui.challenge.delete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.internal.properties.DeleteAccountProperties
import com.yandex.passport.internal.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Deletes an account forever (RoadSign.DELETE_ACCOUNT, properties under
 * "passport-delete-account-properties"). The deletion itself is DeleteForeverViewModel's model;
 * the screen finishes on its result as LoginResult.parseResult reads it: Deleted RESULT_OK,
 * Cancelled RESULT_CANCELED, Forbidden 6 (dismissed), Failed 13 with the exception.
 */
internal class DeleteForeverActivity : BaseActivity() {

    val viewModel: DeleteForeverViewModel by viewModels()

    lateinit var properties: DeleteAccountProperties

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        properties = intent.extras?.let {
            BundleCompat.getParcelable(it, KEY_PROPERTIES, DeleteAccountProperties::class.java)
        } ?: error("can't get required parcelable $KEY_PROPERTIES")
        setContentView(ProgressBar(this).apply { id = android.R.id.progress })

        lifecycleScope.launch {
            viewModel.resultFlow.collect { result ->
                when (result) {
                    DeleteForeverState.Result.Deleted -> setResult(Activity.RESULT_OK)
                    DeleteForeverState.Result.Cancelled -> setResult(Activity.RESULT_CANCELED)
                    DeleteForeverState.Result.Forbidden -> setResult(RESULT_DISMISSED)
                    is DeleteForeverState.Result.Failed ->
                        setResult(RESULT_ERROR, Intent().putExtra("exception", result.throwable))
                }
                finish()
            }
        }
        if (savedInstanceState == null) {
            // createModel must not run on the main thread (it reads the account storage).
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    viewModel.createModel(properties.uid)
                    Unit
                }
                viewModel.model.startDeletion()
            }
        }
    }

    companion object {
        const val KEY_PROPERTIES = "passport-delete-account-properties"
        private const val RESULT_DISMISSED = 6
        private const val RESULT_ERROR = 13
    }
}
