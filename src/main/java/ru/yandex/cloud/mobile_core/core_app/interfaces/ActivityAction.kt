package ru.yandex.cloud.mobile_core.core_app.interfaces

/** Result of the set-PIN screen: true when a PIN was set. */
interface ActivityAction {
    fun onPinSetupFinished(completed: Boolean)
}
