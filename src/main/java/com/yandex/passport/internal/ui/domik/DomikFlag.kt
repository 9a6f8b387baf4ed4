package com.yandex.passport.internal.ui.domik

/** Extra facts about a finished login that the caller may act upon. */
enum class DomikFlag {
    /** A phone number was bound to the account during the flow. */
    BIND_PHONE,
}
