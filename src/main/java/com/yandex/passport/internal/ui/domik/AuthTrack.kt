package com.yandex.passport.internal.ui.domik

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.LoginAction
import com.yandex.passport.api.LoginMode
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.network.response.AuthMethod
import com.yandex.passport.internal.properties.LoginProperties

/**
 * The state of a login (as opposed to registration) flow: the identifier the user typed, the
 * password, the track the backend opened for it and the account, if one is known.
 */
data class AuthTrack(
    override val properties: LoginProperties,
    override val login: String?,
    override val email: String?,
    @JvmField val isForcePasswordChange: Boolean,
    override val phoneNumber: String?,
    override val password: String?,
    override val trackId: String?,
    @JvmField val authSource: LoginMode?,
    @JvmField val masterAccount: MasterAccount?,
    @JvmField val originalUrl: String?,
    @JvmField val analyticsFromValue: AnalyticsFromValue,
    override val socialToken: String?,
    @JvmField val isAccountChangingAllowed: Boolean,
    @JvmField val authMethods: List<AuthMethod>?,
    @JvmField val maskedLogin: String?,
    @JvmField val suggestedLogin: String?,
    @JvmField val sourceTrack: AuthTrack?,
    @JvmField val unsubscribeMailing: UnsubscribeFlag,
    @JvmField val isAutoLogin: Boolean,
    @JvmField val requestCode: Int = 0,
    @JvmField val isPhoneRequired: Boolean = false,
    @JvmField val isLoginEdited: Boolean = false,
    @JvmField val countryCode: String? = null,
    @JvmField val useBrowserAuth: Boolean = false,
    @JvmField val socialAuthorizationRequest: String? = null,
    @JvmField val loginVerified: Boolean = false,
    @JvmField val displayName: String? = null,
    /** How the flow goes on: 2 is a lite registration (magic link) started from the phone screen. */
    @JvmField val authMode: Int = 0,
) : DomikTrack(properties, trackId, login, password, phoneNumber) {

    override val environment: Environment
        get() = properties.filter.primaryEnvironment

    val loginProperties: LoginProperties get() = properties

    /** The login the caller started the flow with, to prefill. */
    val initialLogin: String? get() = properties.loginHint

    /** Whether the user already changed the login, so the initial one is not prefilled again. */
    val isLoginSkipped: Boolean get() = isLoginEdited

    val analytics: AnalyticsFromValue get() = analyticsFromValue

    val account: MasterAccount? get() = masterAccount

    val canChangeAccount: Boolean get() = isAccountChangingAllowed

    /** What the password screen shows as the account's name: its display name, else the login. */
    val primaryName: String? get() = masterAccount?.displayName ?: displayName ?: login

    val secondaryName: String? get() = masterAccount?.displayLogin

    val avatarUrl: String? get() = masterAccount?.avatarUrl

    /** The login as shown to the user: the masked one the backend gave, else the typed one. */
    fun displayLogin(): String? = maskedLogin ?: login

    /** The phone number to format for display: the one in the track, else the login if it is one. */
    fun phoneForFormatting(): String? = phoneNumber ?: login?.takeIf { it.startsWith("+") }

    override fun toAuthTrack(): AuthTrack = this

    fun withPassword(password: String?): AuthTrack = copy(password = password)

    /** The name to show for the account (e.g. the one saved with the credentials) while no account is known. */
    fun withDisplayName(displayName: String?): AuthTrack = copy(displayName = displayName)

    fun withTrackId(trackId: String?): AuthTrack = copy(trackId = trackId)

    fun withPhoneNumber(phoneNumber: String?): AuthTrack = copy(phoneNumber = phoneNumber)

    fun withAnalytics(fromValue: AnalyticsFromValue): AuthTrack = copy(analyticsFromValue = fromValue)

    fun withAnalyticsFromValue(fromValue: AnalyticsFromValue): AuthTrack = withAnalytics(fromValue)

    fun withUnsubscribeMailing(value: UnsubscribeFlag): AuthTrack =
        copy(unsubscribeMailing = unsubscribeMailing.merge(value))

    /** The user accepted the agreement for [login]: the flow goes on with it, no longer forced. */
    fun copyWithAgreementAccepted(login: String?): AuthTrack = copy(login = login, isForcePasswordChange = false)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(properties, flags)
        out.writeString(login)
        out.writeString(email)
        out.writeInt(if (isForcePasswordChange) 1 else 0)
        out.writeString(phoneNumber)
        out.writeString(password)
        out.writeString(trackId)
        out.writeValue(authSource)
        out.writeValue(masterAccount)
        out.writeString(originalUrl)
        out.writeString(analyticsFromValue.fromValue)
        out.writeInt(analyticsFromValue.loginAction?.ordinal ?: -1)
        out.writeInt(if (analyticsFromValue.isPhonish) 1 else 0)
        out.writeString(socialToken)
        out.writeInt(if (isAccountChangingAllowed) 1 else 0)
        out.writeStringList(authMethods?.map { it.name })
        out.writeString(maskedLogin)
        out.writeString(suggestedLogin)
        out.writeParcelable(sourceTrack, flags)
        out.writeString(unsubscribeMailing.name)
        out.writeInt(if (isAutoLogin) 1 else 0)
        out.writeInt(requestCode)
        out.writeInt(if (isPhoneRequired) 1 else 0)
        out.writeInt(if (isLoginEdited) 1 else 0)
        out.writeString(countryCode)
        out.writeInt(if (useBrowserAuth) 1 else 0)
        out.writeString(socialAuthorizationRequest)
        out.writeInt(if (loginVerified) 1 else 0)
        out.writeString(displayName)
        out.writeInt(authMode)
    }

    companion object Factory {

        /** A fresh login flow for [properties]; [source] is not kept. */
        @JvmStatic
        fun create(properties: LoginProperties, @Suppress("UNUSED_PARAMETER") source: String?): AuthTrack =
            AuthTrack(
                properties = properties,
                login = properties.loginHint,
                email = null,
                isForcePasswordChange = false,
                phoneNumber = null,
                password = null,
                trackId = null,
                authSource = null,
                masterAccount = null,
                originalUrl = null,
                analyticsFromValue = AnalyticsFromValue.UNKNOWN,
                socialToken = null,
                isAccountChangingAllowed = true,
                authMethods = null,
                maskedLogin = null,
                suggestedLogin = null,
                sourceTrack = null,
                unsubscribeMailing = UnsubscribeFlag.NOT_SHOWED,
                isAutoLogin = false,
            )

        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthTrack> {
            override fun createFromParcel(parcel: Parcel): AuthTrack {
                val loader = AuthTrack::class.java.classLoader
                return AuthTrack(
                    properties = parcel.readParcelable(loader)!!,
                    login = parcel.readString(),
                    email = parcel.readString(),
                    isForcePasswordChange = parcel.readInt() != 0,
                    phoneNumber = parcel.readString(),
                    password = parcel.readString(),
                    trackId = parcel.readString(),
                    authSource = parcel.readValue(loader) as LoginMode?,
                    masterAccount = parcel.readValue(loader) as MasterAccount?,
                    originalUrl = parcel.readString(),
                    analyticsFromValue = AnalyticsFromValue(
                        parcel.readString()!!,
                        parcel.readInt().let { if (it < 0) null else LoginAction.values()[it] },
                        parcel.readInt() != 0
                    ),
                    socialToken = parcel.readString(),
                    isAccountChangingAllowed = parcel.readInt() != 0,
                    authMethods = parcel.createStringArrayList()?.map { AuthMethod.valueOf(it) },
                    maskedLogin = parcel.readString(),
                    suggestedLogin = parcel.readString(),
                    sourceTrack = parcel.readParcelable(loader),
                    unsubscribeMailing = UnsubscribeFlag.valueOf(parcel.readString()!!),
                    isAutoLogin = parcel.readInt() != 0,
                    requestCode = parcel.readInt(),
                    isPhoneRequired = parcel.readInt() != 0,
                    isLoginEdited = parcel.readInt() != 0,
                    countryCode = parcel.readString(),
                    useBrowserAuth = parcel.readInt() != 0,
                    socialAuthorizationRequest = parcel.readString(),
                    loginVerified = parcel.readInt() != 0,
                    displayName = parcel.readString(),
                    authMode = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<AuthTrack?> = arrayOfNulls(size)
        }
    }
}
