package com.yandex.passport.internal.analytics

/*
 * What a screen reports as its success is one enum, [DomikStatefulReporter.Message]; the screens
 * name it after what they report.
 */

typealias AuthMessage = DomikStatefulReporter.Message

typealias BindPhoneEvent = DomikStatefulReporter.Message

typealias BrowserParam = DomikStatefulReporter.Message

typealias DomikEvent = DomikStatefulReporter.Message

typealias SmsRegEvent = DomikStatefulReporter.Message
