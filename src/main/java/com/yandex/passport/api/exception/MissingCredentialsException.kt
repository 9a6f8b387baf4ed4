package com.yandex.passport.api.exception

import com.yandex.passport.internal.Environment

/** The application registered no client credentials for [environment]. */
class MissingCredentialsException(val environment: Environment) :
    PassportException("No client credentials for environment $environment")
