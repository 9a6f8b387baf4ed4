package com.yandex.passport.internal.ui.authwithtrack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.helper.DeviceAuthorizationHelper
import com.yandex.passport.internal.ui.ErrorMapper
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.util.EventLiveData
import com.yandex.passport.legacy.lx.LegacySubscription
import kotlinx.coroutines.runBlocking

/**
 * SendAuthToTrackActivity's work: loads the account that approves the track ([accountData]), then
 * gives the track opened on another device this account's authorization ([resultData] on success,
 * [errorEvent] with the mapped error otherwise).
 */
class AuthWithTrackViewModel internal constructor(
    private val accountProvider: AccountProvider,
    private val deviceAuthorizationHelper: DeviceAuthorizationHelper,
) : ViewModel() {

    val errors = ErrorMapper()
    val resultData = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<EventError>()
    val accountData = EventLiveData<MasterAccount>()

    private val tasks = ArrayList<LegacySubscription>()

    /** Background work that ends with this model. */
    fun registerTask(task: LegacySubscription) {
        tasks.add(task)
    }

    /** Reads the account [uid] from storage (off the main thread). */
    fun loadAccount(uid: Uid) {
        val account = accountProvider.getAccount().findByUid(uid)
        if (account != null) accountData.postEvent(account) else errorEvent.postValue(errors.toEventError(MasterAccountNotFoundException(uid)))
    }

    /** Approves the track [trackId] with the account [uid]. */
    fun sendAuthToTrack(uid: Uid, trackId: String) {
        registerTask(com.yandex.passport.legacy.lx.Task.executeAsync {
            runBlocking { deviceAuthorizationHelper.sendAuthToTrack(uid, trackId, false, null) }
                .onSuccess { resultData.postValue(true) }
                .onFailure { errorEvent.postValue(errors.toEventError(it)) }
        })
    }

    override fun onCleared() {
        tasks.forEach { it.cancel() }
    }
}
