/*
 * Pairs a payload with a callback id; the fixed serial name keeps its serialized type name apart
 * from this class name.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.models.YCMCAsyncOperation")
data class AsyncOperation<TPayload>(val payload: TPayload, val callbackId: String) {
    override fun toString(): String = "YCMCAsyncOperation(payload=$payload, callbackId=$callbackId)"
}
