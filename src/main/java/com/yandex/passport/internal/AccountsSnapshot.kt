package com.yandex.passport.internal

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid

/** The accounts stored on the device at one moment. */
class AccountsSnapshot(val accounts: List<MasterAccount>, private val currentUid: Uid? = null) {

    /** The current account among [accounts], or null. */
    val current: MasterAccount? get() = currentUid?.let { findByUid(it) }

    fun accounts(): List<MasterAccount> = accounts

    /** The account with this uid, or null. */
    fun findByUid(uid: Uid): MasterAccount? = accounts.firstOrNull { it.uid == uid }

    fun findAccount(uid: Uid): MasterAccount? = findByUid(uid)

    fun masterAccountByUid(uid: Uid): MasterAccount? = findByUid(uid)

    fun get(uid: Uid): MasterAccount? = findByUid(uid)

    fun getAccount(uid: Uid): MasterAccount? = findByUid(uid)

    /** The account stored under this AccountManager name, or null. */
    fun findByName(name: String): MasterAccount? = accounts.firstOrNull { it.accountName == name }
}
