package com.yandex.passport.api.exception

/** The user closed the screen. */
class UserCancelledException : PassportException("user cancelled")
