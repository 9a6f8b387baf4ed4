/*
 * Bundles what BouncerActivity needs: the activity, a report collector, optional login properties
 * and progress properties; passportProperties is accepted by the constructor but not kept as a
 * property.
 */
package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.report.ReportCollector

/**
 * Зависимости BouncerActivity.
 */
internal class BouncerDependencies2(
    @JvmField val activity: BouncerActivity,
    val timeTracker: ReportCollector,
    @JvmField val properties: LoginProperties?,
    passportProperties: Properties,
    @JvmField val progressProperties: ProgressProperties
) {
    /**
     * Starts null and is not set by the constructor, so readers must handle null until some caller
     * assigns it.
     */
    var uid: Uid? = null
}
