package com.yandex.passport.internal.stash

/** Cells of an account's stash (small key-value data kept with the account). */
enum class StashKey(val key: String) {
    UPGRADE_STATUS("upgrade_status"),
    MAILISH_SOCIAL_CODE("mailish_social_code"),
}
