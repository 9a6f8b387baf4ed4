/*
 * Wraps a single value as a report parameter; the constructor used fixes the name as can_go_back,
 * login_action, result_code or type.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.api.LoginAction

internal class ReportValueParam : ReportParam {

    /**
     * Set only by the constructors and read by name; the string constructor stores 3, which falls
     * to the else branch and yields "type".
     */
    private val kind: Int

    override val value: String

    constructor(resultCode: Int) {
        kind = 2
        // For example, result code -1 is sent as "-1" under "result_code".
        this.value = resultCode.toString()
    }

    constructor(eventType: String) {
        kind = 3
        this.value = eventType
    }

    constructor(canGoBack: Boolean) {
        kind = 0
        this.value = canGoBack.toString()
    }

    constructor(loginAction: LoginAction) {
        kind = 1
        this.value = loginAction.toString()
    }

    override fun shouldSend(): Boolean = when (kind) {
            0 -> true
            1 -> true
            2 -> true
            else -> true
        }

    override val name: String
        get() = when (kind) {
            0 -> "can_go_back"
            1 -> "login_action"
            2 -> "result_code"
            else -> "type"
        }
}
