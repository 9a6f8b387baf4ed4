package com.yandex.passport.api.exception

/** The flow ended in a way ([flow]) this caller does not handle. */
class UnsupportedFlowException(val flow: String) : PassportException("Unsupported flow: $flow")
