package com.yandex.passport.internal.ui.domik

/**
 * The user's answer to "unsubscribe from mailings": the checkbox was not shown, it was checked
 * (unsubscribe) or left unchecked (stay subscribed).
 */
enum class UnsubscribeFlag {
    NOT_SHOWED,
    UNSUBSCRIBED,
    SUBSCRIBED;

    /** A later screen that did not show the checkbox keeps the earlier answer. */
    fun merge(other: UnsubscribeFlag): UnsubscribeFlag = if (other == NOT_SHOWED) this else other
}

/** The same choice as [UnsubscribeFlag], under the name the registration screens use. */
typealias UnsubscribeMailingStatus = UnsubscribeFlag
