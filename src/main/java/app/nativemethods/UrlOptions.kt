/*
 * Holds a URL and an `external` flag, which falls back to false when input omits it.
 */
package app.nativemethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.nativemethods.UrlOptions")
data class UrlOptions(
    val url: String,
    val external: Boolean = false
)
