package ru.yandex.cloud.mobile_core.core_app.interfaces

/** Receiver of the num pad's keys. */
interface PinInputListener {
    fun onDigitEntered(digit: Int)

    /** The biometry key. */
    fun startBiometricAuth() {}

    /** The delete key. */
    fun onDeletePressed()

    fun onAbort() {}
}
