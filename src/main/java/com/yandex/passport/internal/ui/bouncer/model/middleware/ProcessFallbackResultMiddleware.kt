package com.yandex.passport.internal.ui.bouncer.model.middleware

import android.app.Activity
import androidx.core.content.IntentCompat
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import com.yandex.passport.internal.ui.bouncer.model.BouncerScreen
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import com.yandex.passport.internal.ui.domik.DomikResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mvi.Middleware

/**
 * The native login's answer: the account it signed in (its domik result) ends the bouncer, once
 * [UpgradeMiddleware] has checked it. Left without one, it goes back to the account list when the
 * login could go back and there are accounts to list (as the web login's canGoBack), else the
 * bouncer is cancelled.
 */
internal class ProcessFallbackResultMiddleware(
    private val state: () -> BouncerStoreState,
) : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerAction.ProcessFallbackResult>().map { action ->
            val domikResult = action.data
                ?.takeIf { action.resultCode == Activity.RESULT_OK }
                ?.let { IntentCompat.getParcelableExtra(it, DomikResult.KEY_DOMIK_RESULT, DomikResult::class.java) }
            if (domikResult != null) {
                BouncerAction.Registered(BouncerResult.Success(domikResult.masterAccount, null, true, false, null))
            } else {
                backToList(state()) ?: BouncerAction.FinishWithResult(BouncerResult.Cancelled)
            }
        }

    private fun backToList(state: BouncerStoreState): BouncerAction? {
        val canGoBack = when (val ui = state.uiState) {
            is BouncerState.Login -> ui.canGoBack
            is BouncerState.Fallback -> ui.canGoBack
            else -> false
        }
        val data = state.bouncerParameters ?: return null
        if (!canGoBack || data.accounts.isEmpty()) return null
        return BouncerWish.ShowAccounts(BouncerScreen.AccountList(data.properties, data.accounts))
    }
}
