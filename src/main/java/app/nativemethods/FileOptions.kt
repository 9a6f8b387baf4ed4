/*
 * Serializable file request: a required url plus optional filename and mime, both null when input
 * omits them.
 */
package app.nativemethods

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.nativemethods.FileOptions")
public data class FileOptions internal constructor(
    public val `url`: String,
    public val `filename`: String? = null,
    public val `mime`: String? = null,
)
