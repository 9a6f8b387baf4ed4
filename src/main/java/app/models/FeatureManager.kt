/*
 * Optional network fallback config, decoded from the feature-manager endpoint by ApiClient.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.models.YCMCFeatureManager")
data class FeatureManager(val networkFallbackConfig : YCMCNetworkFallbackConfig?) {
    override fun toString(): String = "YCMCFeatureManager(networkFallbackConfig=$networkFallbackConfig)"

    companion object {
        /**
         * Mutable shared instance that starts with a config built from its default values.
         */
        var instance = FeatureManager(YCMCNetworkFallbackConfig())
    }
}
