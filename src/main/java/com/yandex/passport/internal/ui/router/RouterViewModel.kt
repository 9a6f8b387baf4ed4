package com.yandex.passport.internal.ui.router

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.flags.experiments.ExperimentsHolder
import com.yandex.passport.internal.flags.experiments.FrozenExperiments
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.util.EventLiveData
import kotlin.concurrent.thread

/**
 * Decides where [RouterActivity] sends a login: the web login (StandaloneSlothActivity) when the
 * caller forces it, else the bouncer (BouncerActivity: the account list or the native login). The accounts are
 * read off the main thread; the decision reaches [RouterResultObserver] once through [routingResult].
 */
class RouterViewModel(
    private val accountsRetriever: AccountProvider,
    private val experimentsHolder: ExperimentsHolder,
) : ViewModel() {

    @JvmField
    val routingResult = EventLiveData<RoutingResult>()

    fun route(loginProperties: LoginProperties) {
        thread(name = "passport-router") {
            val snapshot = accountsRetriever.getAccount()
            val selectedAccount = loginProperties.selectedUid?.let { snapshot.findByUid(it) }
            routingResult.postEvent(
                RoutingResult(
                    loginProperties, snapshot.accounts, selectedAccount, FrozenExperiments.from(experimentsHolder),
                    // The caller forces the web login (WebAmProperties.forceWebAm), unless the web login forbade it.
                    isWebLogin = loginProperties.webAmProperties?.forceWebAm == true && !loginProperties.isWebAmForbidden,
                )
            )
        }
    }

    /** Where to go: the web login ([isWebLogin]) or DomikActivity with these properties and accounts. */
    class RoutingResult(
        val loginProperties: LoginProperties,
        val masterAccounts: List<MasterAccount>,
        val selectedAccount: MasterAccount?,
        val frozenExperiments: FrozenExperiments,
        val isWebLogin: Boolean = false,
    )

    companion object {
        /** The [owner]'s RouterViewModel; [create] makes it on first use. */
        @JvmStatic
        fun obtain(owner: ViewModelStoreOwner, create: () -> RouterViewModel): RouterViewModel =
            ViewModelProvider(owner, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
            })[RouterViewModel::class.java]
    }
}
