package com.yandex.passport.internal.properties

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.WebAmProperties
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.Uid

/**
 * One login request: which accounts may be chosen ([filter]), how the screens look, what the
 * flow may offer and what it reports. Travels between the application and the login activities
 * in a Bundle ([toBundle] / [from]).
 */
data class LoginProperties(
    val applicationPackageName: String?,
    override val filter: PassportFilter,
    override val theme: PassportTheme,
    override val selectedUid: Uid?,
    val loginHint: String?,
    val isAdditionOnlyRequired: Boolean,
    val isRegistrationOnlyRequired: Boolean,
    val isWebAmForbidden: Boolean,
    val isLimited: Boolean,
    val setAsCurrent: Boolean,
    val skipPropertiesInit: Boolean,
    val source: String?,
    @JvmField val analyticsParams: Map<String, String>,
    val visualProperties: VisualProperties,
    val socialRegistrationProperties: SocialRegistrationProperties,
    val flowProperties: FlowProperties,
    val webAmProperties: WebAmProperties?,
    val turbo: TurboAuthParams?,
    @JvmField val additionalProperties: Bundle?,
    /** The phone binding this flow is for (the account and number); null for a login. */
    val bindPhoneProperties: BindPhoneProperties? = null,
    /** The account to check and log in with, whether or not another one is current. */
    val forcedUid: Uid? = null,
    /** Go past the current account (to the account list or the login screens). */
    val skipCurrentAccount: Boolean = false,
    /** An authorization the caller began elsewhere, to be finished on the login screens. */
    val authParameters: AuthParameters = AuthParameters(null),
    /** The login screen the caller asks for by name. */
    val loginTarget: String? = null,
) : com.yandex.passport.api.PassportLoginProperties, Parcelable {

    data class AuthParameters(val value: String?)

    val passportFilter: PassportFilter get() = filter

    val accountFilter: PassportFilter get() = filter

    val selectedAccount: Uid? get() = selectedUid

    val uiProperties: VisualProperties get() = visualProperties

    val login: String? get() = loginHint

    /** What the caller knows of the person (names, phone, e-mail), to prefill the registration screens. */
    val personProfile: TurboAuthParams? get() = turbo

    /** The theme the caller chose for the screens; none (null) when they follow the system. */
    val themeProperties: ThemeProperties
        get() = ThemeProperties(theme.takeIf { it != PassportTheme.FOLLOW_SYSTEM })

    /** The phone binding this login is for. */
    val bindPhone: BindPhoneProperties? get() = bindPhoneProperties

    val isRegistration: Boolean get() = isRegistrationOnlyRequired

    /** The account to log in to again. */
    val uid: Uid? get() = selectedUid

    /** A phone-only (phonish) login, which the filter asks for by admitting phonish accounts. */
    val phonishProperties: PhonishProperties
        get() = PhonishProperties(filter.includes(com.yandex.passport.api.AccountType.PHONISH))

    /** The caller's own EULA for the web pages; these properties carry none. */
    val eulaParams: Any? get() = null

    /** The environment the login's accounts belong to. */
    val environment: com.yandex.passport.internal.Environment get() = filter.primaryEnvironment

    data class ThemeProperties(val theme: PassportTheme?)

    data class PhonishProperties(val enabled: Boolean)

    fun toBundle(): Bundle = Bundle().also { it.putParcelable(KEY, this) }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(applicationPackageName)
        filter.writeToParcel(dest, flags)
        dest.writeString(theme.name)
        dest.writeParcelable(selectedUid, flags)
        dest.writeString(loginHint)
        dest.writeBooleanArray(
            booleanArrayOf(isAdditionOnlyRequired, isRegistrationOnlyRequired, isWebAmForbidden, isLimited, setAsCurrent, skipPropertiesInit)
        )
        dest.writeString(source)
        val analytics = Bundle()
        analyticsParams.forEach { (key, value) -> analytics.putString(key, value) }
        dest.writeBundle(analytics)
        visualProperties.writeToParcel(dest, flags)
        socialRegistrationProperties.writeToParcel(dest, flags)
        flowProperties.writeToParcel(dest, flags)
        dest.writeParcelable(webAmProperties, flags)
        dest.writeParcelable(turbo, flags)
        dest.writeBundle(additionalProperties)
        dest.writeParcelable(bindPhoneProperties, flags)
        dest.writeParcelable(forcedUid, flags)
        dest.writeInt(if (skipCurrentAccount) 1 else 0)
        dest.writeString(authParameters.value)
        dest.writeString(loginTarget)
    }

    /** Mutable copy used to derive new properties; Java callers set the fields directly. */
    class Builder() {
        @JvmField var applicationPackageName: String? = null
        @JvmField var filter: PassportFilter = PassportFilter.Builder().build()
        @JvmField var theme: PassportTheme = PassportTheme.FOLLOW_SYSTEM
        @JvmField var selectedUid: Uid? = null
        @JvmField var login: String? = null
        @JvmField var isAdditionOnlyRequired = false
        @JvmField var isRegistrationOnlyRequired = false
        @JvmField var webAmForbidden = false
        @JvmField var isLimited = false
        @JvmField var setAsCurrent = true
        @JvmField var skipPropertiesInit = false
        @JvmField var source: String? = null
        @JvmField var analyticsParams: Map<String, String> = emptyMap()
        @JvmField var visualProperties: VisualProperties = VisualProperties.DEFAULT
        @JvmField var socialRegistrationProperties = SocialRegistrationProperties(null)
        @JvmField var flowProperties: FlowProperties = FlowProperties.DEFAULT
        @JvmField var webAmProperties: WebAmProperties? = null
        @JvmField var turbo: TurboAuthParams? = null
        @JvmField var additionalProperties: Bundle? = null
        @JvmField var bindPhoneProperties: BindPhoneProperties? = null
        @JvmField var forcedUid: Uid? = null
        @JvmField var skipCurrentAccount = false
        @JvmField var authParameters = AuthParameters(null)
        @JvmField var loginTarget: String? = null

        constructor(properties: LoginProperties) : this() {
            applicationPackageName = properties.applicationPackageName
            filter = properties.filter
            theme = properties.theme
            selectedUid = properties.selectedUid
            login = properties.loginHint
            isAdditionOnlyRequired = properties.isAdditionOnlyRequired
            isRegistrationOnlyRequired = properties.isRegistrationOnlyRequired
            webAmForbidden = properties.isWebAmForbidden
            isLimited = properties.isLimited
            setAsCurrent = properties.setAsCurrent
            skipPropertiesInit = properties.skipPropertiesInit
            source = properties.source
            analyticsParams = properties.analyticsParams
            visualProperties = properties.visualProperties
            socialRegistrationProperties = properties.socialRegistrationProperties
            flowProperties = properties.flowProperties
            webAmProperties = properties.webAmProperties
            turbo = properties.turbo
            additionalProperties = properties.additionalProperties
            bindPhoneProperties = properties.bindPhoneProperties
            forcedUid = properties.forcedUid
            skipCurrentAccount = properties.skipCurrentAccount
            authParameters = properties.authParameters
            loginTarget = properties.loginTarget
        }

        fun setFilter(filter: PassportFilter) = apply { this.filter = filter }
        fun setTheme(theme: PassportTheme) = apply { this.theme = theme }
        fun selectAccount(uid: Uid?) = apply { selectedUid = uid }
        fun setSource(source: String?) = apply { this.source = source }

        fun build(): LoginProperties = LoginProperties(
            applicationPackageName, filter, theme, selectedUid, login, isAdditionOnlyRequired,
            isRegistrationOnlyRequired, webAmForbidden, isLimited, setAsCurrent, skipPropertiesInit,
            source, analyticsParams, visualProperties, socialRegistrationProperties, flowProperties,
            webAmProperties, turbo, additionalProperties, bindPhoneProperties, forcedUid, skipCurrentAccount,
            authParameters, loginTarget,
        )
    }

    companion object {
        const val KEY = "passport-login-properties"

        /** The properties stored by [toBundle]; throws when there are none. */
        @JvmStatic
        fun from(bundle: Bundle): LoginProperties {
            bundle.classLoader = LoginProperties::class.java.classLoader
            return bundle.getParcelable(KEY) ?: throw IllegalStateException("Bundle has no LoginProperties")
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LoginProperties> = object : Parcelable.Creator<LoginProperties> {
            override fun createFromParcel(parcel: Parcel): LoginProperties {
                val loader = LoginProperties::class.java.classLoader
                val packageName = parcel.readString()
                val filter = PassportFilter.CREATOR.createFromParcel(parcel)
                val theme = PassportTheme.valueOf(parcel.readString()!!)
                val selectedUid = parcel.readParcelable<Uid>(loader)
                val loginHint = parcel.readString()
                val flags = BooleanArray(6).also { parcel.readBooleanArray(it) }
                val source = parcel.readString()
                val analytics = parcel.readBundle(loader) ?: Bundle()
                return LoginProperties(
                    packageName, filter, theme, selectedUid, loginHint,
                    flags[0], flags[1], flags[2], flags[3], flags[4], flags[5],
                    source,
                    analytics.keySet().associateWith { analytics.getString(it).orEmpty() },
                    VisualProperties.CREATOR.createFromParcel(parcel),
                    SocialRegistrationProperties.CREATOR.createFromParcel(parcel),
                    FlowProperties.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readBundle(loader),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader),
                    parcel.readInt() != 0,
                    AuthParameters(parcel.readString()),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<LoginProperties?> = arrayOfNulls(size)
        }
    }
}
