/*
 * Serializable holder of three string arrays: verified, selected and unapproved. Data-class equals
 * compares these arrays by reference.
 */
package app.nativemethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.nativemethods.DomainVerificationData")
public data class DomainVerificationData internal constructor(
    public val `verified`: Array<String>,
    public val `selected`: Array<String>,
    public val `unapproved`: Array<String>,
)
