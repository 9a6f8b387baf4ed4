package com.yandex.passport.internal.analytics

/**
 * An analytics event: its [name] is the AppMetrica event name, the dot-joined names of its
 * groups and its own, e.g. `core.drop_client_token`.
 */
open class AnalyticsTrackerEvent(val name: String) {

    constructor(group: AnalyticsTrackerEvent, event: String) : this("${group.name}.$event")

    override fun toString(): String = name

    object Linkage : AnalyticsTrackerEvent("linkage") {
        @JvmField val FORCE_PERFORMED = AnalyticsTrackerEvent(Linkage, "force_performed")
    }

    object DropTokenEvent : AnalyticsTrackerEvent("core") {
        @JvmField val CLIENT_TOKEN_DROPPED = AnalyticsTrackerEvent(DropTokenEvent, "drop_client_token")
    }

    object AmDiagnosticEvent : AnalyticsTrackerEvent("diagnostic") {
        @JvmField val REGISTRATION_SUCCESS = AnalyticsTrackerEvent(AmDiagnosticEvent, "registration_success")
    }

    object Accounts : AnalyticsTrackerEvent("accounts") {
        @JvmField val LEGACY_EXTRA_DATA_REMOVED = AnalyticsTrackerEvent(Accounts, "legacy_extra_data_removed")
    }
}
