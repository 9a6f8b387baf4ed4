package com.yandex.passport.internal.ui.bouncer.model.middleware

import android.app.Activity
import androidx.core.content.IntentCompat
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import com.yandex.passport.internal.ui.domik.DomikResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mvi.Middleware

/**
 * The native login's answer ends the bouncer: the account it signed in (its domik result), or
 * cancelled when it was left without one.
 */
internal class ProcessFallbackResultMiddleware : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerAction.ProcessFallbackResult>().map { action ->
            val domikResult = action.data
                ?.takeIf { action.resultCode == Activity.RESULT_OK }
                ?.let { IntentCompat.getParcelableExtra(it, DomikResult.KEY_DOMIK_RESULT, DomikResult::class.java) }
            BouncerAction.FinishWithResult(
                if (domikResult == null) BouncerResult.Cancelled
                else BouncerResult.Success(domikResult.masterAccount, null, true, false, null)
            )
        }
}
