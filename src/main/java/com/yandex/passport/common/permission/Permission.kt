package com.yandex.passport.common.permission

import android.Manifest

/** The Android permissions the SDK checks, by their manifest names ([value]). */
enum class Permission(val value: String) {
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
}
