/*
 * Lists the kinds of sloth reporter events; their order fixes the numeric ids that ReporterEvent
 * subclasses resolve through byId.
 */
package com.yandex.passport.sloth

/**
 * Kinds of sloth reporter events. The numeric id used by [ReporterEvent] is ordinal + 1.
 */
enum class ReporterEventType {
    WebAmActivated,
    WebAmSucceeded,
    WebAmCancelled,
    WebAmError,
    WebAmFallback,
    WebAmMessageReceived,
    WebAmMessageSent,
    WebAmSMSReceived,
    WebAmCookieFetchSucceeded,
    WebAmCookieFetchFailed,
    WebAmSocialAuthStarted,
    SlothSessionStart,
    SlothSessionClose,
    SlothEventSender,
    SlothNavigateUrl,
    SlothCheckUrl,
    SlothUIEvent,
    SlothUIError,
    SlothUIWish,
    SlothUIStateChange,
    SlothSSLError,
    LoginFinish,
    FinishAccountDeletion;

    companion object {
        /**
         * Valid ids run 1 to 23, so id 16 gives entries[15], SlothCheckUrl; 0 or 24 throw
         * IndexOutOfBoundsException, and reordering entries shifts later ids.
         */
        fun byId(id: Int): ReporterEventType = entries[id - 1]
    }
}
