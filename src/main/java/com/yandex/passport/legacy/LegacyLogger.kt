package com.yandex.passport.legacy

import android.util.Log

/** The log of the SDK's older code: messages and failures under one tag. */
object LegacyLogger {

    private const val TAG = "AccountSdk"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun d(message: String, throwable: Throwable?) {
        Log.d(TAG, message, throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.toString(), throwable)
    }

    @JvmStatic
    fun error(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
    }
}
