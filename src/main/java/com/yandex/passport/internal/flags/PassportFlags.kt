package com.yandex.passport.internal.flags

/** Flags of the SDK's QR screens. */
object PassportFlags {
    /** Whether a QR sign-in of another device asks the user to confirm first (when the caller asks for it). */
    @JvmField
    val SECURE_QR_AUTH_DIALOG = BooleanFlag(true, "secure_qr_auth_dialog")
}
