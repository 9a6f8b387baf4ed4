/*
 * Holds the state of the lite sign-in or registration flow as an immutable, parcelable DomikTrack.
 * A change produces a new copy, toAuthTrack turns the track back into an AuthTrack, and from
 * builds a fresh one from an AuthTrack. writeToParcel and LiteTrackCreator must handle the fields
 * in the same order, and each nullable object field is preceded by a presence int.
 */
package com.yandex.passport.internal.ui.domik

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.LoginMode
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.network.response.UserInfo
import com.yandex.passport.internal.properties.LoginProperties

data class LiteTrack(
  override val properties: LoginProperties,
  override val login: String?,
  override val email: String?,
  override val phoneNumber: String?,
  override val socialToken: String?,
  @JvmField val firstName: String?,
  @JvmField val lastName: String?,
  @JvmField val authSource: LoginMode?,
  @JvmField val userInfo: UserInfo?,
  @JvmField val isAccountLinked: Boolean,
  @JvmField val retryCount: Int,
  @JvmField val requestCode: Int,
  @JvmField val originalUrl: String?,
  @JvmField val unsubscribeMailing: UnsubscribeFlag,
  override val password: String? = null,
  @JvmField val isLiteAuth: Boolean = false,
  /** How often to poll the sent link's status; 0 takes the poller's default. */
  @JvmField val pollIntervalSeconds: Int = 0,
  /** How long the sent link is valid; 0 means no deadline. */
  @JvmField val expiresInSeconds: Int = 0,
  /** The track the sign-in link was sent on (null before it is sent); its status is polled by it. */
  override val trackId: String? = null,
) : DomikTrack(properties, trackId, login, password, phoneNumber) {

  /** The confirmed link leads to registration (filling in the lite account), not to sign-in: the lite-registration route sets [isLiteAuth]. */
  val registrationRequired: Boolean get() = isLiteAuth

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The environment is read from the login properties' filter rather than stored, so it travels
   * through the parcel with the properties.
   */
  override val environment: Environment
    get() = properties.filter.environment

  /**
   * Carries over properties, login, email, phone number, auth source, original URL, social token
   * and mailing flag, tagged with the LITE_TRACK analytics source. Names, user info, password,
   * track id and the link timing fields are not passed, and the remaining positional slots get
   * fixed null, false or true values.
   */
  override fun toAuthTrack(): AuthTrack {
    return AuthTrack(
      properties,
      login,
      email,
      false,
      phoneNumber,
      null,
      null,
      authSource,
      null,
      originalUrl,
      AnalyticsFromValue.LITE_TRACK,
      socialToken,
      true,
      null,
      null,
      null,
      null,
      unsubscribeMailing,
      false
    )
  }

  /**
   * Combines the new flag with the current one through UnsubscribeFlag.merge instead of replacing
   * it; every other field is copied unchanged.
   */
  fun withUnsubscribeMailing(value: UnsubscribeFlag): LiteTrack {
    return copy(
      unsubscribeMailing = unsubscribeMailing.merge(value)
    )
  }

  /**
   * Each write here has a matching read at the same position in LiteTrackCreator.createFromParcel.
   * Adding, removing or reordering a field on one side shifts every later read on the other.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    properties.writeToParcel(out, flags)
    out.writeString(login)
    out.writeString(email)
    out.writeString(phoneNumber)
    out.writeString(socialToken)
    out.writeString(firstName)
    out.writeString(lastName)
    // A presence int comes before the optional enum. For null only 0 is written, so the reader
    // sees 0 and returns null without reading a name. A value writes 1 and then its name, which is
    // read back with LoginMode.valueOf.
    if (authSource == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeString(authSource.name)
    }
    if (userInfo == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      userInfo.writeToParcel(out, flags)
    }
    // Booleans are stored as 1 or 0; the reader treats any nonzero int as true.
    out.writeInt(if (isAccountLinked) 1 else 0)
    out.writeInt(retryCount)
    out.writeInt(requestCode)
    out.writeString(originalUrl)
    // The flag is stored by enum name. On read, valueOf throws IllegalArgumentException for an
    // unknown name, and the !! rejects a null string.
    out.writeString(unsubscribeMailing.name)
    out.writeString(password)
    out.writeInt(if (isLiteAuth) 1 else 0)
    out.writeInt(pollIntervalSeconds)
    out.writeInt(expiresInSeconds)
    out.writeString(trackId)
  }

  class LiteTrackCreator : Parcelable.Creator<LiteTrack> {
    override fun createFromParcel(parcel: Parcel): LiteTrack {
      return LiteTrack(
        properties = LoginProperties.CREATOR.createFromParcel(parcel),
        login = parcel.readString(),
        email = parcel.readString(),
        phoneNumber = parcel.readString(),
        socialToken = parcel.readString(),
        firstName = parcel.readString(),
        lastName = parcel.readString(),
        authSource = if (parcel.readInt() == 0) null else LoginMode.valueOf(parcel.readString()!!),
        userInfo = if (parcel.readInt() == 0) null else UserInfo.CREATOR.createFromParcel(parcel),
        isAccountLinked = parcel.readInt() != 0,
        retryCount = parcel.readInt(),
        requestCode = parcel.readInt(),
        originalUrl = parcel.readString(),
        unsubscribeMailing = UnsubscribeFlag.valueOf(parcel.readString()!!),
        password = parcel.readString(),
        isLiteAuth = parcel.readInt() != 0,
        pollIntervalSeconds = parcel.readInt(),
        expiresInSeconds = parcel.readInt(),
        trackId = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<LiteTrack?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * In from, the password and track id stay null, isLiteAuth stays false and both link timing
   * fields stay 0.
   */
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LiteTrack> = LiteTrackCreator() // ktlint-disable standard:property-naming

    /**
     * The lite track of [track]: its properties, login, phone number, social token, auth source,
     * original URL and mailing flag carry over, with [email] and [requestCode]; names, user info,
     * linking and retries start empty.
     */
    @JvmStatic
    fun from(track: AuthTrack, email: String? = track.email, requestCode: Int = track.requestCode) = LiteTrack(
      properties = track.properties,
      login = track.login,
      email = email,
      phoneNumber = track.phoneNumber,
      socialToken = track.socialToken,
      firstName = null,
      lastName = null,
      authSource = track.authSource,
      userInfo = null,
      isAccountLinked = false,
      retryCount = 0,
      requestCode = requestCode,
      originalUrl = track.originalUrl,
      unsubscribeMailing = track.unsubscribeMailing,
    )
  }
}
