/*
 * Serializable error report: a name plus a string map whose values may individually be null.
 */
package app.nativemethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.nativemethods.ReportErrorData")
public data class ReportErrorData internal constructor(
    public val `name`: String,
    public val `error`: Map<String, String?>,
)
