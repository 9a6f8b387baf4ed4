/*
 * Holds the text to share, and is serializable under a fixed serial name.
 */
package app.nativemethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.nativemethods.ShareTextPayload")
data class ShareTextPayload(val text: String)
