/*
 * Serializable parameters carrying only a callbackId string, which is required when decoding this
 * payload.
 */
package app.nativemethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.nativemethods.GetDomainVerificationDataParams")
public data class GetDomainVerificationDataParams internal constructor(
    public val `callbackId`: String,
)
