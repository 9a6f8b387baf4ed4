package com.yandex.passport.api.exception

/** No client token could be had for the account. */
class ClientTokenException : PassportException("client token is not available")
