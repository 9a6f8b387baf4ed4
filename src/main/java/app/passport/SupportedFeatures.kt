package app.passport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Поддерживаемые приложением функции.
 *
 * Дополнительный конструктор задаёт basic = true, payment = false, security = true.
 */
@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.providers.SupportedFeatures")
internal data class SupportedFeatures(
    val basic: Boolean,
    val notifications: Boolean,
    val payment: Boolean,
    val security: Boolean,
) {

    /**
     * Keeps the four-field primary constructor for serialization while callers choose only
     * notifications.
     */
    constructor(notifications: Boolean) : this(
        basic = true,
        notifications = notifications,
        payment = false,
        security = true
    )
}
