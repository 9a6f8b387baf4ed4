package com.yandex.passport.internal.ui.domik

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.yandex.passport.api.LoginMode
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.ConfirmMethod
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.domik.chooselogin.LoginSuggestionsProvider
import com.yandex.passport.internal.ui.domik.common.SuggestionsSource

/**
 * The state of a registration flow (new account, login restore, neo-phonish restore, turbo
 * registration): the phone, names, login and password gathered so far and where the flow began.
 */
data class RegTrack(
    override val properties: LoginProperties,
    override val trackId: String?,
    override val login: String?,
    override val password: String?,
    override val phoneNumber: String?,
    @JvmField val firstName: String?,
    @JvmField val lastName: String?,
    @JvmField val country: String?,
    @JvmField val suggestedLogin: String?,
    @JvmField val stage: RegTrackStage,
    @JvmField val masterAccount: MasterAccount?,
    @JvmField val authSource: LoginMode?,
    @JvmField val language: String?,
    @JvmField val displayLogin: String?,
    @JvmField val neoPhonishStarted: Boolean,
    @JvmField val unsubscribeMailingStatus: UnsubscribeFlag,
    @JvmField val isAccountNotFound: Boolean = false,
    @JvmField val hideLegalText: Boolean = false,
    @JvmField val loginSuggestions: List<String>? = null,
    /** The account the user picked on the username screen, kept while the phone is confirmed. */
    private val pickedUid: Uid? = null,
    /** How the registration's phone gets its code (turbo registration asks for an SMS). */
    @JvmField val confirmMethod: ConfirmMethod = ConfirmMethod.BY_SMS,
) : DomikTrack(properties, trackId, login, password, phoneNumber), LoginSuggestionsProvider, SuggestionsSource {


    /** The logins the backend suggested for the names (offered on the choose-login screen); the single [suggestedLogin] when none came. */
    override val suggestions: List<String> get() = loginSuggestions ?: listOfNotNull(suggestedLogin)

    override fun suggestions(): List<String> = suggestions

    /** The login the login-and-password screen starts with. */
    override fun defaultLogin(): String? = login ?: suggestedLogin

    override val environment: Environment
        get() = properties.filter.primaryEnvironment

    /** The same value as [stage], under the name the reporters use. */
    val regOrigin: RegTrackStage get() = stage

    val uid: Uid? get() = masterAccount?.uid

    /** The account the user picked for this phone (the track's account). */
    val selectedUid: Uid? get() = pickedUid ?: uid

    fun login(): String? = login

    fun withLogin(login: String?): RegTrack = copy(login = login)

    fun withUnsubscribeMailingStatus(status: UnsubscribeFlag): RegTrack = copy(unsubscribeMailingStatus = status)

    fun withMailingStatus(status: UnsubscribeFlag): RegTrack = withUnsubscribeMailingStatus(status)

    /** The same, from the number the screens use ([UnsubscribeMailingStatus]: 1 not shown, 2 checked, 3 unchecked). */
    fun withUnsubscribeMailingStatus(@UnsubscribeMailingStatus status: Int): RegTrack =
        withUnsubscribeMailingStatus(UnsubscribeFlag.values()[status - NOT_SHOWED])

    fun withMailingStatus(@UnsubscribeMailingStatus status: Int): RegTrack = withUnsubscribeMailingStatus(status)

    fun withUnsubscribeMailing(@UnsubscribeMailingStatus status: Int): RegTrack = withUnsubscribeMailingStatus(status)

    /** Whether the legal text is hidden on the flow's screens. */
    val legalHidden: Boolean get() = hideLegalText

    /** The login flow a registration falls back to, with what the user entered so far. */
    override fun toAuthTrack(): AuthTrack =
        AuthTrack.create(properties, null).copy(
            login = login,
            phoneNumber = phoneNumber,
            trackId = trackId,
            masterAccount = masterAccount,
            authSource = authSource,
            unsubscribeMailing = unsubscribeMailingStatus,
        )

    /**
     * Where a registration started; the account suggestions screen and the SMS steps behave by it.
     */
    enum class RegTrackStage {
        REGISTRATION,
        TURBO_AUTH_AUTH,
        LOGIN_RESTORE,
        NEOPHONISH_RESTORE_PASSWORD,
        REGISTRATION_ACCOUNT_NOT_FOUND,
        TURBO_AUTH_REG,
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(properties, flags)
        out.writeString(trackId)
        out.writeString(login)
        out.writeString(password)
        out.writeString(phoneNumber)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(country)
        out.writeString(suggestedLogin)
        out.writeString(stage.name)
        out.writeValue(masterAccount)
        out.writeValue(authSource)
        out.writeString(language)
        out.writeString(displayLogin)
        out.writeInt(if (neoPhonishStarted) 1 else 0)
        out.writeString(unsubscribeMailingStatus.name)
        out.writeInt(if (isAccountNotFound) 1 else 0)
        out.writeInt(if (hideLegalText) 1 else 0)
        out.writeStringList(loginSuggestions)
        out.writeParcelable(pickedUid, flags)
        out.writeString(confirmMethod.name)
    }

    /** The mailing checkbox as the reporters number it: not shown, shown and checked, shown and unchecked. */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(NOT_SHOWED, SHOWED_CHECKED, SHOWED_UNCHECKED)
    annotation class UnsubscribeMailingStatus

    companion object {
        const val NOT_SHOWED = 1
        const val SHOWED_CHECKED = 2
        const val SHOWED_UNCHECKED = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<RegTrack> {
            override fun createFromParcel(parcel: Parcel): RegTrack {
                val loader = RegTrack::class.java.classLoader
                return RegTrack(
                    properties = parcel.readParcelable(loader)!!,
                    trackId = parcel.readString(),
                    login = parcel.readString(),
                    password = parcel.readString(),
                    phoneNumber = parcel.readString(),
                    firstName = parcel.readString(),
                    lastName = parcel.readString(),
                    country = parcel.readString(),
                    suggestedLogin = parcel.readString(),
                    stage = RegTrackStage.valueOf(parcel.readString()!!),
                    masterAccount = parcel.readValue(loader) as MasterAccount?,
                    authSource = parcel.readValue(loader) as LoginMode?,
                    language = parcel.readString(),
                    displayLogin = parcel.readString(),
                    neoPhonishStarted = parcel.readInt() != 0,
                    unsubscribeMailingStatus = UnsubscribeFlag.valueOf(parcel.readString()!!),
                    isAccountNotFound = parcel.readInt() != 0,
                    hideLegalText = parcel.readInt() != 0,
                    loginSuggestions = parcel.createStringArrayList(),
                    pickedUid = parcel.readParcelable(Uid::class.java.classLoader),
                    confirmMethod = ConfirmMethod.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<RegTrack?> = arrayOfNulls(size)
        }
    }
}
