package com.yandex.passport.internal.network.response

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.SocialConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * The accounts a person registering by phone may already have ([accounts]), how each can be
 * entered, and which kinds of new account the backend lets them register instead
 * ([registrationTypes]; [flags] are the same kinds as the routing reads them).
 */
class AccountSuggestions(
    val accounts: ArrayList<AccountSuggestion>,
    val registrationTypes: Set<RegistrationType>,
) : Parcelable {

    val suggestions: List<AccountSuggestion> get() = accounts

    val flags: Set<SuggestedAccountFlag>
        get() = registrationTypes.mapTo(HashSet()) { SuggestedAccountFlag.valueOf(it.name) }

    /** How an existing account can be entered: at once, or through the full login. */
    enum class SuggestedAccountType { INSTANT, FULL }

    /** A kind of new account the person may register. */
    enum class RegistrationType { PORTAL, NEO_PHONISH }

    enum class SuggestedAccountFlag { PORTAL, NEO_PHONISH }

    /** One account found for the phone. [accountType] is the primary alias type (6 = social). */
    class AccountSuggestion(
        val uid: String,
        val login: String?,
        val primaryDisplayName: String,
        val socialDisplayName: String?,
        val avatarUrl: String?,
        val isPlus: Boolean,
        val accountType: Int,
        val types: List<SuggestedAccountType>,
        val socialAuthorizationRequest: String?,
        val socialProviderCode: String? = null,
    ) : Parcelable {

        /** The social network of a social account (type 6), by [socialProviderCode]; null for others. */
        val socialConfiguration: SocialConfiguration?
            get() = SocialConfiguration.fromProviderCode(socialProviderCode)

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(uid)
            out.writeString(login)
            out.writeString(primaryDisplayName)
            out.writeString(socialDisplayName)
            out.writeString(avatarUrl)
            out.writeInt(if (isPlus) 1 else 0)
            out.writeInt(accountType)
            out.writeStringList(types.map { it.name })
            out.writeString(socialAuthorizationRequest)
            out.writeString(socialProviderCode)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AccountSuggestion> {
                override fun createFromParcel(parcel: Parcel) = AccountSuggestion(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.createStringArrayList()!!.map { SuggestedAccountType.valueOf(it) },
                    parcel.readString(),
                    parcel.readString(),
                )

                override fun newArray(size: Int) = arrayOfNulls<AccountSuggestion>(size)
            }

            /**
             * One entry of the reply's `accounts`. The field names of this reply are not in the
             * project; they follow the user-info fields of the other calls.
             */
            fun from(json: JSONObject): AccountSuggestion = AccountSuggestion(
                uid = json.getString("uid"),
                login = json.optStringOrNull("login"),
                primaryDisplayName = json.optString("primary_display_name", json.optString("display_name")),
                socialDisplayName = json.optStringOrNull("social_display_name"),
                avatarUrl = json.optStringOrNull("avatar_url"),
                isPlus = json.optBoolean("has_plus"),
                accountType = json.optInt("primary_alias_type"),
                types = json.optJSONArray("allowed_auth_flows").names { SuggestedAccountType.valueOf(it) },
                socialAuthorizationRequest = json.optStringOrNull("social_authorization_request"),
                socialProviderCode = json.optStringOrNull("social_provider"),
            )
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeTypedList(accounts)
        out.writeStringList(registrationTypes.map { it.name })
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountSuggestions> {
            override fun createFromParcel(parcel: Parcel): AccountSuggestions {
                val accounts = ArrayList<AccountSuggestion>()
                parcel.readTypedList(accounts, AccountSuggestion.CREATOR)
                val types = parcel.createStringArrayList()!!.mapTo(LinkedHashSet()) { RegistrationType.valueOf(it) }
                return AccountSuggestions(accounts, types)
            }

            override fun newArray(size: Int) = arrayOfNulls<AccountSuggestions>(size)
        }

        /** The reply: `accounts` and `allowed_registration_flows` (names as upper-case codes). */
        fun from(json: JSONObject): AccountSuggestions {
            val accounts = ArrayList<AccountSuggestion>()
            val array = json.optJSONArray("accounts")
            if (array != null) {
                for (i in 0 until array.length()) accounts.add(AccountSuggestion.from(array.getJSONObject(i)))
            }
            val types = json.optJSONArray("allowed_registration_flows").names { RegistrationType.valueOf(it) }
            return AccountSuggestions(accounts, types.toCollection(LinkedHashSet()))
        }

        private fun JSONObject.optStringOrNull(key: String): String? =
            if (has(key) && !isNull(key)) getString(key) else null

        /** The known names of [this] array (upper-cased, "-" as "_"); unknown ones are skipped. */
        private fun <T> JSONArray?.names(parse: (String) -> T): List<T> {
            if (this == null) return emptyList()
            val result = ArrayList<T>()
            for (i in 0 until length()) {
                val name = optString(i).uppercase().replace('-', '_')
                runCatching { parse(name) }.onSuccess { result.add(it) }
            }
            return result
        }
    }
}
