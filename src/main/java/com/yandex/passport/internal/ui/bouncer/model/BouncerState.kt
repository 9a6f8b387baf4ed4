package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.bouncer.loading.LoadingListener
import com.yandex.passport.sloth.SlothSession
import com.yandex.passport.sloth.data.SlothParams

/**
 * What the bouncer screen shows
 */
sealed interface BouncerState {

    /** loading, over the host's background or not */
    data class Loading(val background: Boolean) : BouncerState

    /** the progress indicator and its back button */
    data class Progress(val visible: Boolean) : BouncerState

    /** the web login (sloth): [session] shows the pages of [params] */
    data class Sloth(val params: SlothParams, val session: SlothSession) : BouncerState

    /**
     * Re-check of the current account in a web page; [loadingCompletion] hears when the page has
     * loaded.
     */
    data class Challenge(
        val uid: Uid? = null,
        val data: Any? = null,
        val properties: LoginProperties,
        val loadingCompletion: LoadingListener,
    ) : BouncerState

    /** the accounts are loaded: the account list (roundabout) */
    data class BouncerStateLoaded(
        val loginProperties: LoginProperties,
        val accounts: List<AccountItem>,
    ) : BouncerState

    /** an error screen */
    data class Error(val error: BouncerError) : BouncerState

    /** the chosen account cannot be used here */
    object WrongAccount : BouncerState

    /** waiting for the network */
    object WaitConnection : BouncerState

    /** login natively instead of the web login */
    data class Fallback(
        val properties: LoginProperties,
        val canGoBack: Boolean,
        val isAccountChangeAllowed: Boolean,
        val isRelogin: Boolean,
    ) : BouncerState

    /** the native login screens (domik) */
    data class Login(
        val properties: LoginProperties,
        val isRelogin: Boolean,
        val accounts: List<MasterAccount>,
        val currentAccount: MasterAccount?,
        val editable: Boolean,
        val canGoBack: Boolean,
    ) : BouncerState
}
