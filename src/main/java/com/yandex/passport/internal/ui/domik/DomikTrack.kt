package com.yandex.passport.internal.ui.domik

import android.os.Bundle
import android.os.Parcelable
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.properties.LoginProperties

/**
 * The state a login or registration flow carries from screen to screen: the login properties it
 * was started with and what the user and the backend have filled in so far.
 */
abstract class DomikTrack(
    open val properties: LoginProperties,
    open val trackId: String?,
    open val login: String?,
    open val password: String?,
    open val phoneNumber: String?
) : Parcelable {

    open val email: String? get() = null

    open val socialToken: String? get() = null

    /** The backend environment the flow talks to. */
    abstract val environment: Environment

    /** The same flow as a login (auth) track. Subclasses override this or [createDomikState]. */
    open fun toAuthTrack(): AuthTrack = createDomikState()

    open fun createDomikState(): AuthTrack = toAuthTrack()

    fun requireTrackId(): String = checkNotNull(trackId) { "trackId is required" }

    fun requireLogin(): String = checkNotNull(login) { "login is required" }

    fun requirePhoneNumber(): String = checkNotNull(phoneNumber) { "phoneNumber is required" }

    /** The arguments a screen of the flow is created with. */
    fun toBundle(): Bundle = Bundle().apply { putParcelable(KEY_TRACK, this@DomikTrack) }

    companion object {
        const val KEY_TRACK = "track"

        @JvmStatic
        fun create(properties: LoginProperties, source: String?): AuthTrack = AuthTrack.create(properties, source)

        @JvmStatic
        fun from(bundle: Bundle): DomikTrack? = bundle.getParcelable(KEY_TRACK)
    }
}
