package com.yandex.passport.internal

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserInfo
import com.yandex.passport.internal.stash.Stash
import com.yandex.passport.internal.stash.StashKey
import com.yandex.passport.api.PassportMode
import kotlinx.serialization.json.Json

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

    /** What older SDK versions kept for the account beside its user info. */
    private var extraData: LegacyExtraData = LegacyExtraData.from(null)

    override fun getLegacyExtraData(): LegacyExtraData = extraData

    override fun getUpgradeStatus(): PassportMode? =
        stash[StashKey.UPGRADE_STATUS]?.toIntOrNull()?.let { PassportMode.values().getOrNull(it) }

    fun setLegacyExtraData(value: LegacyExtraData) {
        extraData = value
    }

    override fun getUid(): Uid = accountUid

    override fun getMasterToken(): MasterToken = token

    override fun getAccount(): Account = Account(name, AccountConstants.ACCOUNT_TYPE)

    override fun getDisplayLogin(): String? = userInfo.displayLogin

    override fun getDisplayName(): String = userInfo.displayName

    override fun getAvatarUrl(): String? = userInfo.avatarUrl

    override fun isAvatarEmpty(): Boolean = userInfo.isAvatarEmpty

    override fun getAccountType(): Int = userInfo.accountType

    override fun describeContents(): Int = 0

    /** The user info and the legacy extra data travel as their JSON forms; the stash as its entries. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeParcelable(accountUid, flags)
        out.writeString(token.value)
        out.writeString(Json.encodeToString(UserInfo.serializer(), userInfo))
        out.writeInt(stash.values.size)
        for ((key, value) in stash.values) {
            out.writeString(key)
            out.writeString(value)
        }
        out.writeString(extraData.serialize())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PassportAccount> {
            override fun createFromParcel(parcel: Parcel): PassportAccount {
                val name = parcel.readString()!!
                val uid = parcel.readParcelable<Uid>(Uid::class.java.classLoader)!!
                val token = MasterToken(parcel.readString())
                val userInfo = Json.decodeFromString(UserInfo.serializer(), parcel.readString()!!)
                val values = LinkedHashMap<String, String>()
                repeat(parcel.readInt()) { values[parcel.readString()!!] = parcel.readString()!! }
                return PassportAccount(name, uid, token, userInfo, Stash(values))
                    .apply { setLegacyExtraData(LegacyExtraData.from(parcel.readString())) }
            }

            override fun newArray(size: Int): Array<PassportAccount?> = arrayOfNulls(size)
        }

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
