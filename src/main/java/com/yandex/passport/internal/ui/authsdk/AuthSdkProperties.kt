package com.yandex.passport.internal.ui.authsdk

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.properties.LoginProperties

/**
 * What a client app asks of the auth SDK screen: its OAuth client id, the scopes, the response type
 * ("token" or "code"), the calling app's package and signature, and how to log in when an account
 * must be picked. Travels to AuthSdkFragment under "auth_sdk_properties".
 */
internal data class AuthSdkProperties(
    val clientId: String,
    val scopes: List<String>,
    val responseType: String,
    val callerAppId: String?,
    val callerFingerprint: String?,
    val loginProperties: LoginProperties,
    val redirectUrl: String? = null,
) : Parcelable {

    /** The page the code is sent to for the "code" response type; the token flow has none. */
    fun redirectUri(): String? =
        redirectUrl ?: if (responseType == RESPONSE_TYPE_CODE) "yx$clientId:///" else null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clientId)
        out.writeStringList(scopes)
        out.writeString(responseType)
        out.writeString(callerAppId)
        out.writeString(callerFingerprint)
        out.writeParcelable(loginProperties, flags)
        out.writeString(redirectUrl)
    }

    companion object CREATOR : Parcelable.Creator<AuthSdkProperties> {
        const val RESPONSE_TYPE_TOKEN = "token"
        const val RESPONSE_TYPE_CODE = "code"

        override fun createFromParcel(parcel: Parcel): AuthSdkProperties = AuthSdkProperties(
            parcel.readString()!!,
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(LoginProperties::class.java.classLoader)!!,
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<AuthSdkProperties?> = arrayOfNulls(size)
    }
}
