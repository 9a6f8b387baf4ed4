/*
 * Holds descriptive facts about the device and the host application, such as language, cell
 * provider, location, package and version.
 */
package com.yandex.passport.common.analytics

data class AnalyticalCharacteristics(
    val deviceLanguage: String,
    val deviceCellProvider: String?,
    val deviceGeoLocation: String?,
    val applicationPackageName: String,
    val applicationVersion: String?,
    val applicationClid: String?
)
