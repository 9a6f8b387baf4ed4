package com.yandex.passport.api

/** Look of a progress indicator: its animation, its size and what is behind it. */
interface ProgressPropertiesApi {
    val animation: AnimationSource
    val size: ImageSize
    val background: BackgroundSource
}

/** A login request as a caller builds it. */
interface PassportLoginProperties {
    val filter: PassportFilter
    val theme: PassportTheme
    val selectedUid: AccountUid?
}

/** The "account is not authorized any more" screen: whose account, the message, and how to sign in again. */
interface AccountNotAuthorizedPropertiesApi {
    val uid: AccountUid
    val theme: PassportTheme
    val message: String?
    val loginProperties: PassportLoginProperties
}

/** Binding a phone number to [uid]. */
interface BindPhonePropertiesApi {
    val theme: PassportTheme
    val uid: AccountUid
    val phoneNumber: String?
    val isPhoneEditable: Boolean
    val webAmProperties: com.yandex.passport.internal.WebAmProperties?
    val partitions: PartitionSetInterface
}

/** Deleting account [uid] for good. */
interface DeleteAccountPropertiesApi {
    val uid: AccountUid
    val progressProperties: ProgressPropertiesApi
    val theme: PassportTheme
}

/** Signing account [uid] out, from the app ([source]) or from the device ([canLogoutOnDevice]). */
interface LogoutPropertiesApi {
    val uid: AccountUid
    val theme: PassportTheme
    val source: String?
    val isWhiteLabel: Boolean
    val canLogoutOnDevice: Boolean
    val progressProperties: ProgressPropertiesApi
}

/** The QR login screen (signing in on another device by scanning its code). */
interface AuthByQrOptions {
    val theme: PassportTheme
    val environment: PassportEnvironment
    val isShowSkipButton: Boolean
    val isShowSettingsButton: Boolean
    val isFinishWithoutDialogOnError: Boolean
    val lottieSpinnerResId: Int?
    val backgroundResId: Int?
    val skipBackButton: Boolean
    val origin: String?
}
