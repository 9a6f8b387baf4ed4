/*
 * Holds an event message with arbitrary JSON details, and is serializable through
 * kotlinx.serialization under a fixed serial name.
 */
package app.nativemethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.nativemethods.ReportEventData")
data class ReportEventData(val message: String, val data: JsonObject)
