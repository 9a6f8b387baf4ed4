package com.yandex.passport.internal.analytics

/** The success messages the domik view models report through [DomikStatefulReporter.reportScreenEvent]. */
object DomikScreenEvent {
    @JvmField
    val liteReg = DomikStatefulReporter.Message.liteRegistration
}
