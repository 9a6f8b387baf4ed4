package com.yandex.passport.internal.ui

/** An error delivered as a one-shot event: the same class as [UiError], under its event name. */
typealias EventError = UiError
