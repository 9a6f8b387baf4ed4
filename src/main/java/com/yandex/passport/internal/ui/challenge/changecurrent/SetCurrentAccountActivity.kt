package com.yandex.passport.internal.ui.challenge.changecurrent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.ui.BaseActivity
import kotlinx.coroutines.launch

/**
 * Makes the account whose uid the extras carry (Uid.toBundle(), RoadSign.SET_CURRENT_ACCOUNT)
 * the current one, then finishes: RESULT_OK with the uid bundle, or the
 * error under "exception" (code 13, read by LoginResult.parseResult) when the uid is missing or has no stored account.
 */
class SetCurrentAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this).apply { id = android.R.id.progress })
        if (savedInstanceState != null) return
        val uid = intent.extras?.let { Uid.fromBundleOrNull(it) }
        if (uid == null) {
            finishWith(IllegalStateException("no uid in extras"))
            return
        }
        val useCase = PassportDi.getPassportProcessGlobalComponent().setCurrentAccountUseCase
        lifecycleScope.launch {
            useCase.execute(uid).fold(
                onSuccess = {
                    setResult(Activity.RESULT_OK, Intent().putExtras(uid.toBundle()))
                    finish()
                },
                onFailure = { finishWith(it) }
            )
        }
    }

    private fun finishWith(error: Throwable) {
        setResult(RESULT_ERROR, Intent().putExtra("exception", error))
        finish()
    }
}

private const val RESULT_ERROR = 13
