package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerError
import com.yandex.passport.internal.usecase.GetAllUserInfoUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mvi.Middleware

/**
 * The account picked in the list is checked with the backend first (its user info is asked for
 * with its master token; a revoked or removed account fails there and the error screen shows);
 * then it becomes the current account.
 */
internal class SelectAccountMiddleware(
    private val getAllUserInfoUseCase: GetAllUserInfoUseCase,
    private val languageProvider: LanguageProvider,
) : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerAction.SelectAccountAction>().map { action ->
            val account = action.account
            val request = GetAllUserInfoUseCase.Request(
                0L, account.masterToken, account.uid.environment, languageProvider.locale.language, null,
            )
            getAllUserInfoUseCase.execute(request).fold(
                onSuccess = { Action.SetCurrentAccount(AccountItem.Account(account, emptyList())) },
                onFailure = { Action.Failed(BouncerError.Thrown(it)) },
            )
        }
}
