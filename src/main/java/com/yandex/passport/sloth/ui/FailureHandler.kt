/*
 * Turns a Sloth failure into either a final result or an event, depending on whether the flow runs
 * in native code.
 */
package com.yandex.passport.sloth.ui

import com.yandex.passport.sloth.SlothEvent
import com.yandex.passport.sloth.SlothEventSender
import com.yandex.passport.sloth.SlothReporter
import com.yandex.passport.sloth.SlothResult
import com.yandex.passport.sloth.data.SlothParams
import logging.LogLevel
import logging.Logger

internal class FailureHandler(
    private val reporter: SlothReporter,
    private val eventSender: SlothEventSender,
    private val params: SlothParams,
) {

    suspend fun onFail(runInNative: Boolean) {
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "onFail $runInNative")
        }
        // A native failure ends the flow with SlothResult.FAILED. Otherwise a Failure event is
        // sent with its first flag true and runInNative passed along, which is false on this
        // branch.
        if (runInNative) {
            eventSender.sendResult(SlothResult.FAILED)
        } else {
            eventSender.sendEvent(SlothEvent.Failure(true, runInNative))
        }
    }

}
