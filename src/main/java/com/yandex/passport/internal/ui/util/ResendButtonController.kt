/*
 * Drives an SMS resend button. A click invokes the retry action, records the time and enters the
 * waiting state. updateState then picks the label from that flag, and the placeholder change goes
 * through a main-looper Handler.
 */
package com.yandex.passport.internal.ui.util

import android.os.Handler
import android.os.Looper
import android.widget.Button
import com.yandex.passport.R
import com.yandex.passport.internal.ui.domik.common.SmsRetryAction

class ResendButtonController(private val button: Button, resendCallback: SmsRetryAction) {

    val resendCallback: () -> Unit = resendCallback

    var isWaitingForResend: Boolean = false

    /**
     * Последнее время отправки сообщения
     */
    var lastResendTime: Long = 0L
    private val resendTextRes: Int = R.string.passport_sms_resend_button
    private val placeholderTextRes: Int = R.string.passport_sms_resend_button_placeholder
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val resendTimerTask: Runnable

    init {
        // The callback runs before the flag is set, so updateState below already sees the waiting
        // state.
        button.setOnClickListener {
            this.resendCallback()
            isWaitingForResend = true
            lastResendTime = System.currentTimeMillis()
            updateState()
        }

        resendTimerTask = Runnable {
            button.setText(placeholderTextRes)
        }
    }

    fun updateState() {
        if (!isWaitingForResend) {
            button.setText(resendTextRes)
        } else {
            // Removing first keeps at most one placeholder update pending when updateState is
            // called repeatedly.
            handler.removeCallbacks(resendTimerTask)
            handler.post(resendTimerTask)
        }

    }

}
