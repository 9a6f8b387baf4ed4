package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.LoginProperties

/**
 * The actions of the bouncer store. Middlewares and actors read them and answer with new ones;
 * [Action] holds the screen-choosing ones of the same store.
 */
sealed interface BouncerAction {

    /** the check page of the current account closed */
    data class ChallengeFinishAction(val isSuccess: Boolean, val forceReAuth: Boolean) : BouncerAction

    /** the current account needs no check: the route of [data] goes on past it */
    data class ChallengeNotNeeded(val data: BouncerData) : BouncerAction

    /** go on with the current account (asking for its password again when [forceReAuth]) */
    data class RouteToCurrentAccount(val forceReAuth: Boolean) : BouncerAction

    /** end the bouncer with [result] */
    data class FinishWithResult(val result: BouncerResult) : BouncerAction

    /** remove the account [uid] from the device */
    data class DeleteAccount(val uid: Uid) : BouncerAction

    /** [DeleteAccount] is done */
    data class DeleteAccountFinished(val result: Result) : BouncerAction

    /**
     * a login or registration finished with [result]'s account: it ends the bouncer unless the
     * account is sent to its upgrade page first
     */
    data class Registered(val result: BouncerResult.Success) : BouncerAction

    /** log in again into the current account, the pages in [uiLanguage] */
    data class ReloginAction(val uiLanguage: String?) : BouncerAction

    /** start the relogin of [account] */
    data class StartRelogin(
        val account: MasterAccount,
        val environment: Environment,
        val uiLanguage: String?,
        val canReauthByTrack: Boolean,
    ) : BouncerAction

    /** load everything again from the start */
    object RestartAction : BouncerAction

    /** load the accounts for [loginProperties] */
    data class LoadAccounts(val loginProperties: LoginProperties?) : BouncerAction

    /** the user picked [account] in the account list */
    data class SelectAccountAction(val account: MasterAccount) : BouncerAction

    /** the accounts are loaded: put them in order before routing */
    data class SortAccounts(val data: BouncerData) : BouncerAction

    /** the user picked the child account [child] */
    data class SelectChild(val child: AccountItem.Child, val properties: LoginProperties) : BouncerAction

    /** the native login (started for a Login or Fallback state) ended with [resultCode] and [data] */
    data class ProcessFallbackResult(val resultCode: Int, val data: android.content.Intent?) : BouncerAction
}
