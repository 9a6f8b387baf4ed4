/*
 * Holds the dependencies for handling an incoming link and posts outcomes through resultEvent.
 * Construction wires an account interaction to the account provider and binds it to the base view
 * model. OnAccountsLoadedContinuation then reads the provider, the storage and the auto-login use
 * case and posts its result to resultEvent.
 */
package com.yandex.passport.internal.links

import android.net.Uri
import com.yandex.passport.internal.account.CurrentAccountManager
import com.yandex.passport.internal.autologin.AutoLoginUseCase
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.interaction.AccountInteraction
import com.yandex.passport.internal.report.reporters.UriModeReporter
import com.yandex.passport.internal.storage.AccountStorage
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.util.EventLiveData

internal class LinkHandlingViewModel(currentAccountManager: CurrentAccountManager, accountsRetriever: AccountProvider, reporter: UriModeReporter, uri: Uri?, autoLoginUseCase: AutoLoginUseCase, preferenceStorage: AccountStorage, flagsRepository: FlagRepository) : BaseViewModel() {
    val resultEvent: EventLiveData<LinkHandlingResult?>
    private val currentAccountManager: CurrentAccountManager
    /**
     * Read directly by OnAccountsLoadedContinuation, along with autoLoginUseCase and
     * preferenceStorage.
     */
    val accountsRetriever: AccountProvider
    private val reporter: UriModeReporter
    private val uri: Uri?
    val autoLoginUseCase: AutoLoginUseCase
    private val flagsRepository: FlagRepository
    val interaction: AccountInteraction
    val preferenceStorage: AccountStorage

    /** The handled link; the web card's OpenUrl result reads its browser. */
    val linkInfo: androidx.lifecycle.MutableLiveData<LinkInfo?> = androidx.lifecycle.MutableLiveData(LinkInfo(uri, null))

    init {
        this.currentAccountManager = currentAccountManager
        this.accountsRetriever = accountsRetriever
        this.reporter = reporter
        this.uri = uri
        this.autoLoginUseCase = autoLoginUseCase
        this.preferenceStorage = preferenceStorage
        this.flagsRepository = flagsRepository
        // The listener object overrides nothing, so the interaction gets only the interface's
        // default callbacks.
        interaction = AccountInteraction(accountsRetriever, object : AccountInteraction.AccountListener {})
        bindInteraction(interaction)
        // Starts empty; OnAccountsLoadedContinuation posts a QrWithoutQrSlider to it.
        resultEvent = EventLiveData()
    }
}
