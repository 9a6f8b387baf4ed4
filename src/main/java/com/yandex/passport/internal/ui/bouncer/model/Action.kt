package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.common.web.WebCase
import com.yandex.passport.sloth.data.SlothParams

/**
 * Actions of the bouncer store that pick the screen to show
 */
sealed interface Action : BouncerAction {

    /** check the account [uid] in a web page ([webCase], its answer) before going on */
    data class CheckConnection(val properties: LoginProperties, val uid: Uid, val webCase: WebCase<Boolean>) : Action

    /** show the check page */
    data class ShowChallenge(val state: BouncerState) : Action

    /** make the picked account the current one */
    data class SetCurrentAccount(val currentAccount: AccountItem.Account) : Action

    /** [SetCurrentAccount] is done */
    data class SetCurrentAccountDone(val currentAccount: AccountItem.Account) : Action

    /** a step failed */
    data class Failed(val error: BouncerError) : Action

    /**
     * Accounts are loaded: choose between the web login and the native one.
     */
    data class ChallengeLoadingState(
        val properties: LoginProperties,
        val currentAccount: MasterAccount?,
        val locationAccount: MasterAccount?,
        val accounts: List<MasterAccount>,
        val editable: Boolean,
        val isRelogin: Boolean,
        val canGoBack: Boolean,
    ) : Action

    /** show the web login with these params */
    data class ShowSloth(val params: SlothParams) : Action

    /** show this state */
    data class ShowState(val state: BouncerState) : Action
}
