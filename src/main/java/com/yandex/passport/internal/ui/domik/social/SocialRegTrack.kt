/*
 * Holds the state of completing a social-login account in a data class with read-only fields,
 * which the flow moves forward by copying. The with* methods return a copy with one or two fields
 * changed, so each screen passes a new track on. The track is parcelable: writeToParcel writes the
 * fields in a fixed order and CREATOR reads them back in that same order, so a new field must go
 * in the same place in both. The environment and uid come from the master account rather than from
 * a stored field.
 */
package com.yandex.passport.internal.ui.domik.social

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.domik.chooselogin.LoginSuggestionsProvider
import com.yandex.passport.internal.ui.domik.common.SuggestionsSource
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikTrack

/**
 * The state of completing an account made by a social login: the social account, the backend's
 * view of it ([accountState], e.g. "complete_social" or "complete_neophonish") and the phone,
 * names, login and password gathered for it. [isSkippable] steps may be left out.
 */
data class SocialRegTrack(
    override val properties: LoginProperties,
    override val trackId: String?,
    override val login: String?,
    override val password: String?,
    override val phoneNumber: String?,
    @JvmField val firstName: String?,
    @JvmField val lastName: String?,
    @JvmField val masterAccount: MasterAccount,
    override val socialToken: String?,
    @JvmField val socialCode: String?,
    @JvmField val accountState: String?,
    @JvmField val language: String?,
    @JvmField val country: String?,
    @JvmField val loginSuggestions: List<String>?,
    @JvmField val displayName: String?,
    @JvmField val extraValue: String?,
    @JvmField val loginAction: LoginAction,
    @JvmField val isSkippable: Boolean,
) : DomikTrack(properties, trackId, login, password, phoneNumber), LoginSuggestionsProvider, SuggestionsSource {

    /**
     * Follows the account's uid, so it is not written to the parcel and cannot disagree with the
     * account.
     */
    override val environment: Environment
        get() = masterAccount.uid.environment

    /** The backend's state of the account, as [accountState]. */
    val state: String? get() = accountState

    val uid: Uid get() = masterAccount.uid

    /** The logins the backend suggested for the names, offered on the choose-login screen. */
    override val suggestions: List<String> get() = loginSuggestions.orEmpty()

    /** The suggestions and the prefilled login as the login-and-password screen (BaseLoginFragment) asks for them. */
    override fun suggestions(): List<String> = suggestions

    /**
     * The login screen is prefilled with the track's current login, which stays null until
     * withLogin sets one.
     */
    override fun defaultLogin(): String? = login

    fun socialCode(): String? = socialCode

    fun canSkip(): Boolean = isSkippable

    /**
     * Throws IllegalStateException with the message "displayName is required" when displayName is
     * null.
     */
    fun requireDisplayName(): String = checkNotNull(displayName) { "displayName is required" }

    /**
     * copy keeps every other field, including password and trackId, so earlier answers carry
     * forward.
     */
    fun withLogin(login: String?): SocialRegTrack = copy(login = login)

    fun withExtraValue(extraValue: String?): SocialRegTrack = copy(extraValue = extraValue)

    fun withNames(firstName: String?, lastName: String?): SocialRegTrack = copy(firstName = firstName, lastName = lastName)

    /**
     * Starts from a fresh AuthTrack for the same properties and sets only login, trackId and
     * masterAccount on it. The password, phone and names are not carried over.
     */
    override fun toAuthTrack(): AuthTrack =
        AuthTrack.create(properties, null).copy(login = login, trackId = trackId, masterAccount = masterAccount)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(properties, flags)
        out.writeString(trackId)
        out.writeString(login)
        out.writeString(password)
        out.writeString(phoneNumber)
        out.writeString(firstName)
        out.writeString(lastName)
        // Written with writeValue rather than writeParcelable, so createFromParcel must read it
        // with readValue and cast it.
        out.writeValue(masterAccount)
        out.writeString(socialToken)
        out.writeString(socialCode)
        out.writeString(accountState)
        out.writeString(language)
        out.writeString(country)
        // A null list is written as null, and createStringArrayList returns null for it, so
        // missing suggestions stay null.
        out.writeStringList(loginSuggestions)
        out.writeString(displayName)
        out.writeString(extraValue)
        // Only the ordinal is stored, so reordering LoginAction's constants changes which action a
        // stored number maps to. A number out of range throws on read.
        out.writeInt(loginAction.ordinal)
        // Stored as 1 or 0. On read, any non-zero value counts as true.
        out.writeInt(if (isSkippable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialRegTrack> {
            override fun createFromParcel(parcel: Parcel): SocialRegTrack {
                // The class's own loader lets the parcelable properties and the account class be
                // found when reading.
                val loader = SocialRegTrack::class.java.classLoader
                // Arguments are read in exactly the write order. A null properties value fails at
                // !! with a NullPointerException.
                return SocialRegTrack(
                    properties = parcel.readParcelable(loader)!!,
                    trackId = parcel.readString(),
                    login = parcel.readString(),
                    password = parcel.readString(),
                    phoneNumber = parcel.readString(),
                    firstName = parcel.readString(),
                    lastName = parcel.readString(),
                    masterAccount = parcel.readValue(loader) as MasterAccount,
                    socialToken = parcel.readString(),
                    socialCode = parcel.readString(),
                    accountState = parcel.readString(),
                    language = parcel.readString(),
                    country = parcel.readString(),
                    loginSuggestions = parcel.createStringArrayList(),
                    displayName = parcel.readString(),
                    extraValue = parcel.readString(),
                    loginAction = LoginAction.values()[parcel.readInt()],
                    isSkippable = parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<SocialRegTrack?> = arrayOfNulls(size)
        }
    }
}
