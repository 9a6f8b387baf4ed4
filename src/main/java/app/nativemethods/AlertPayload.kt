/*
 * Serializable alert description with a required title and message; the two action titles default
 * to empty strings when absent.
 */
package app.nativemethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.nativemethods.AlertPayload")
public data class AlertPayload internal constructor(
    public val `title`: String,
    public val `message`: String,
    public val `defaultActionTitle`: String = "",
    public val `cancelActionTitle`: String = "",
)
