package com.yandex.passport.api.exception

/** The user cancelled the flow. */
class CancelledException : PassportException("cancelled")
