package com.yandex.passport.internal

import android.accounts.Account
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserInfo
import com.yandex.passport.internal.stash.Stash

/**
 * An account as the SDK stores it: under the AccountManager name [name], with its master token
 * (the AccountManager password), the backend's user info and the stash.
 */
data class PassportAccount(
    val name: String,
    private val accountUid: Uid,
    private val token: MasterToken,
    val userInfo: UserInfo,
    val stash: Stash,
) : MasterAccount {

    override fun getUid(): Uid = accountUid

    override fun getMasterToken(): MasterToken = token

    override fun getAccount(): Account = Account(name, AccountConstants.ACCOUNT_TYPE)

    override fun getDisplayLogin(): String? = userInfo.displayLogin

    override fun getDisplayName(): String = userInfo.displayName

    override fun getAvatarUrl(): String? = userInfo.avatarUrl

    override fun isAvatarEmpty(): Boolean = userInfo.isAvatarEmpty

    override fun getAccountType(): Int = userInfo.accountType

    companion object {
        /**
         * The account of [userInfo] in [environment]. It is stored under [overriddenAccountName]
         * if given, else under the display login, else under the uid.
         */
        @JvmStatic
        fun create(
            environment: Environment,
            masterToken: MasterToken,
            userInfo: UserInfo,
            stash: Stash,
            overriddenAccountName: String?,
        ): PassportAccount {
            val uid = Uid(environment, userInfo.uidValue)
            val name = overriddenAccountName
                ?: userInfo.displayLogin?.takeIf { it.isNotEmpty() }
                ?: uid.value.toString()
            return PassportAccount(name, uid, masterToken, userInfo, stash)
        }
    }
}
