package com.yandex.passport.api

import com.yandex.passport.internal.entities.LoginResult

/** A finished login as the UI API maps it: the signed-in account's result and the phone number entered, if any. */
class LoginOutcome(val loginResult: LoginResult, val phoneNumber: String?)
