/*
 * Serializable wrapper of one URL string under a fixed serial name.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.models.YCMCDeeplink")
data class Deeplink(
    val url: String
) {
    override fun toString(): String = "YCMCDeeplink(url=$url)"
}
