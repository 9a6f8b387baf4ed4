package com.yandex.passport.common.permission

/** The Android permissions the SDK checks, by their manifest names ([value]). */
enum class Permission(val value: String) {
    WRITE_EXTERNAL_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
}
