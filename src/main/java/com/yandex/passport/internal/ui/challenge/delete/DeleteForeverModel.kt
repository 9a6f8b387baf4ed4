/*
 * Runs account deletion for one uid once the challenge passes. performChallengedAction calls
 * startDeletion, which emits Loading for phonish accounts and otherwise, depending on a feature
 * flag, starts Sloth or opens a web case. Outcomes and navigation requests go out as Effect values
 * on eventFlow, while the web page request goes out separately on webFlow. The phonish path
 * continues when onPhonishDelete is called, and Sloth reports back through slothWishMapper. The
 * web, phonish and Sloth paths can each end in finishSuccessDelete, which removes the account and
 * clears the current-account state.
 */
package com.yandex.passport.internal.ui.challenge.delete

import androidx.lifecycle.viewModelScope
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.exception.CommonApiException
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.ui.challenge.BaseChallengeModel
import com.yandex.passport.internal.ui.challenge.ChallengeHelper
import com.yandex.passport.internal.ui.challenge.ChallengeModel
import com.yandex.passport.internal.ui.common.web.WebCase
import com.yandex.passport.internal.usecase.DeleteAccountUseCase
import com.yandex.passport.internal.usecase.DisablePhonishUseCase
import com.yandex.passport.internal.usecase.GetAuthorizationUrlUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger

/**
 * Модель удаления аккаунта.
 *  1. Если пользователь phonish, отсылаем [Effect.Loading].
 *  2. Иначе удаление идёт через Sloth ([Effect.StartSloth]) при включенном фича флаге, либо через web ([WebEffect.OpenWeb]) / [Effect.Relogin].
 */
internal class DeleteForeverModel(
    uid: Uid,
    viewModel: DeleteForeverViewModel,
    challengeHelper: ChallengeHelper,
    shouldShowChallenge: Boolean,
    accountsRetriever: AccountProvider,
    private val deletePhonishForever: DisablePhonishUseCase,
    private val deleteForeverWebCaseFactory: DeleteForeverWebCaseFactory,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val currentAccountManager: CurrentAccountManager,
    private val repository: FlagRepository,
    private val getAuthorizationUrlUseCase: GetAuthorizationUrlUseCase,
    private val languageProvider: LanguageProvider
) : BaseChallengeModel(uid, viewModel, challengeHelper, shouldShowChallenge) {

    /**
     * Uses the view model's coroutine context, Job included, so coroutines launched here, such as
     * the web-case waiter, are cancelled together with the view model scope.
     */
    internal val scope: CoroutineScope = CoroutineScope(viewModel.viewModelScope.coroutineContext)
    /**
     * With replay = 1 the latest effect is kept, so a collector that subscribes after an emission
     * still receives the last one.
     */
    internal val eventFlow: MutableSharedFlow<Effect> = MutableSharedFlow(replay = 1)
    /**
     * Has no replay and no buffer: an emit with no subscribers is dropped, and with subscribers it
     * suspends until each has taken the value.
     */
    internal val webFlow: MutableSharedFlow<WebEffect> = MutableSharedFlow()
    val exposedWebFlow: SharedFlow<WebEffect> = webFlow.asSharedFlow()
    /**
     * The account is resolved once at construction, so an unknown uid makes creation fail with
     * MasterAccountNotFoundException.
     */
    internal val account: MasterAccount =
        accountsRetriever.getAccount().findAccount(uid) ?: throw MasterAccountNotFoundException(uid)

    override fun getUid(): Uid = uid

    /**
     * Always reports done with true once deletion has started; the actual outcome arrives later as
     * an Effect on eventFlow.
     */
    override suspend fun performChallengedAction(): ChallengeModel.ChallengeModelAction.ChallengeModelActionDone {
        if (Logger.isEnabled()) {
            Logger.print(LogLevel.DEBUG, null, "performChallengedAction")
        }
        startDeletion()
        return ChallengeModel.ChallengeModelAction.ChallengeModelActionDone(true)
    }

    /**
     * Ждёт результат web-удаления: при отмене отсылает [DeleteForeverState.Result.Cancelled],
     * иначе завершает удаление через [finishSuccessDelete]
     */
    private suspend fun handleWebCaseResult(webCase: WebCase<Boolean>?) {
        // A null web case leads to a non-phonish Relogin instead of a result.
        if (webCase == null) {
            eventFlow.emit(Effect.Relogin(account.uid, false))
            return
        }
        // Suspends until the web case completes; false means the page did not confirm deletion.
        val result: Boolean = webCase.flow.await()

        if (!result) {
            eventFlow.emit(Effect.Result(DeleteForeverState.Result.Cancelled))
            return
        }

        eventFlow.emit(Effect.Result(finishSuccessDelete()))
    }

    private suspend fun checkAndEmit(wish: SlothWish.OpenExternalUrl) {
        // When an auth URL is required, the URL goes through requireAuthUrl, which returns null if
        // the request fails.
        val urlToOpen = when (wish.isAuthUrlRequired) {
            true -> wish.url.requireAuthUrl()
            false -> wish.url
        }
        when (urlToOpen) {
            null -> {
                // Could not build the auth URL, so the user is sent to relogin instead of opening
                // the page.
                eventFlow.emit(Effect.Relogin(uid, false))
            }

            else -> {
                eventFlow.emit(Effect.OpenExternalUrl(urlToOpen))
            }
        }
    }

    /**
     * Отсылает событие [Effect.StartSloth] если фича флаг включен
     * Либо отсылает [WebEffect.OpenWeb] ?: [Effect.Relogin]
     */
    private suspend fun createDeleteWebCase() {
        // When the flag is on, no web case is created at all and the flow continues through Sloth
        // and slothWishMapper.
        if (repository[FeatureFlags.accountDeleteNewLinkAndroid]) {
            if (Logger.isEnabled()) {
                Logger.print(LogLevel.DEBUG, null, "emit StartSloth")
            }
            eventFlow.emit(Effect.StartSloth)
            return
        }
        val timeout = DeleteForeverWebCaseFactory.AUTH_URL_TIMEOUT_MS
        // Yields null when no web case can be created; the timeout from the factory bounds how
        // long obtaining the auth URL may take.
        val result = deleteForeverWebCaseFactory.create(uid, timeout)
        if (Logger.isEnabled()) {
            Logger.print(LogLevel.DEBUG, null, "createDeleteWebCase ")
        }

        // The waiter is launched before OpenWeb is emitted, so it is already awaiting the web case
        // when the page opens. A null result gets its Relogin from handleWebCaseResult alone.
        scope.launch { handleWebCaseResult(result) }
        // For null, nothing goes on webFlow because the launched waiter already emits the Relogin.
        when (result) {
            null -> Unit
            else -> webFlow.emit(WebEffect.OpenWeb(result))
        }
    }

    /**
     * Метод для удаления аккаунта показывает лоадер если удаляется phonish пользователь
     * в web если почтовый пользователь
     */
    internal suspend fun startDeletion() {
        // For phonish accounts only the loader is shown; the actual removal waits for a call to
        // onPhonishDelete.
        when (account.accountType) {
            MasterAccount.AccountTypes.PHONISH -> eventFlow.emit(Effect.Loading)
            else -> createDeleteWebCase()
        }
    }

    /**
     * что бы отправить результат заврешения удаления обновив [currentAccountManager]
     */
    internal suspend fun finishSuccessDelete(): DeleteForeverState.Result {
        // Performs the actual account removal; both outcomes become a DeleteForeverState.Result
        // rather than a thrown exception.
        val result = deleteAccountUseCase.execute(account)
        // On success the stored uid and name and the current-account flow are all set to null, so
        // no current account remains; on failure the throwable is wrapped in Failed.
        return result.fold(onSuccess = {
            // сбрасываем текущий аккаунт
            val storage = currentAccountManager.storage
            storage.currentAccountUid = null
            storage.currentAccountName = null
            currentAccountManager.currentAccountFlow.value = null
            DeleteForeverState.Result.Deleted
        }, onFailure = {
            if (Logger.isEnabled()) {
                Logger.print(LogLevel.DEBUG, null, "deleteAccountUseCase onFailure $it")
            }
            DeleteForeverState.Result.Failed(it)
        })
    }

    /**
     * Если удаление аккаунта прошло успешно отсылает [Effect.Result] с результатом [finishSuccessDelete]
     * Если возникла ошибка [CommonApiException] отсылаем [Effect.Relogin],
     * при прочих ошибках отсылаем [Effect.Result] с [DeleteForeverState.Result.Failed]
     */
    internal suspend fun onPhonishDelete() {
        // Exactly one of the onSuccess and onFailure blocks below runs for this Result.
        val result = deletePhonishForever.run(DisablePhonishUseCase.DisablePhonishParams(account))
        result.onSuccess {
            val successDeletedResult = finishSuccessDelete()
            eventFlow.emit(Effect.Result(successDeletedResult))
        }
        result.onFailure {
            if (Logger.isEnabled()) {
                Logger.print(LogLevel.DEBUG, null, "onFailure ${it.message}")
            }
            // A CommonApiException leads to a Relogin with isPhonish set to true, and every other
            // error becomes a Failed result.
            when (it) {
                is CommonApiException -> eventFlow.emit(Effect.Relogin(uid, true))
                else -> eventFlow.emit(Effect.Result(DeleteForeverState.Result.Failed(it)))
            }
        }
    }

    /**
     * Requests an authorization URL for this uid, the current locale and the URL's value; any
     * failure is turned into null by getOrNull.
     */
    private suspend fun Url.requireAuthUrl(): Url? {
        val language = languageProvider.getLocale()
        val params = GetAuthorizationUrlUseCase.GetAuthorizationUrlRequest(uid, language, value)
        val result = getAuthorizationUrlUseCase.execute(params)
        return result.getOrNull()
    }

    internal sealed interface ChallengeOutcome {
        object Dismissed : ChallengeOutcome
        object Cancelled : ChallengeOutcome
        object Completed : ChallengeOutcome
        object Unhandled : ChallengeOutcome
        data class ReloginFailed(val th: Throwable) : ChallengeOutcome
    }

    /**
     * Effects are emitted on eventFlow for the screen to collect; Relogin carries whether the
     * phonish path produced it.
     */
    internal sealed interface Effect {
        object StartSloth : Effect
        object Hidden : Effect
        object Loading : Effect
        data class Relogin(val uid: Uid, val isPhonish: Boolean) : Effect
        data class Result(val result: DeleteForeverState.Result) : Effect
        data class OpenExternalUrl(internal val url: Url) : Effect
    }

    /**
     * Kept apart from Effect so that a web case is delivered only to current collectors of webFlow
     * and is never replayed.
     */
    internal sealed interface WebEffect {
        data class OpenWeb(internal val data: WebCase<Boolean>) : WebEffect
    }

    /**
     * Messages coming back from the Sloth flow, which slothWishMapper translates into effects.
     */
    internal sealed class SlothWish {
        object SlothSuccess : SlothWish()
        object SlothFinish : SlothWish()
        data class OpenExternalUrl(
            internal val url: Url,
            internal val isAuthUrlRequired: Boolean
        ) : SlothWish()

        object SlothRelogin : SlothWish()
    }

    /**
     * SlothSuccess emits only a Cancelled result, while SlothFinish runs finishSuccessDelete and
     * emits its result; external URLs are resolved by checkAndEmit.
     */
    internal suspend fun slothWishMapper(wish: SlothWish) {
        when (wish) {
            SlothWish.SlothRelogin -> eventFlow.emit(Effect.Relogin(uid, false))
            SlothWish.SlothSuccess -> eventFlow.emit(
                Effect.Result(DeleteForeverState.Result.Cancelled)
            )

            SlothWish.SlothFinish -> eventFlow.emit(
                Effect.Result(finishSuccessDelete())
            )

            is SlothWish.OpenExternalUrl -> checkAndEmit(wish)
        }
    }
}
