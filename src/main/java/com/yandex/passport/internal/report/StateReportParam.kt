/*
 * Reports a challenge state under the name "state" as denied, passed, or needed followed by the
 * challenge URL.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.usecase.GetChallengeUseCase

internal class StateReportParam(state: GetChallengeUseCase.State) : ReportParam {
    override val value: String

    init {
        // The when covers each State case, so value is always assigned once here; a Needed state
        // with URL u gives "needed:" followed by u's string form.
        value = when (state) {
            is GetChallengeUseCase.State.Denied -> {
                "denied"
            }
            is GetChallengeUseCase.State.Needed -> {
                "needed:" + Url.asString(state.url)
            }
            GetChallengeUseCase.State.Passed -> {
                "passed"
            }
        }
    }

    override val name: String
        get() = "state"

    override fun shouldSend(): Boolean = true
}
