package app.passport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Настройки контекста
 *
 * @param darkTheme темная тема на клиенте
 * @param features поддерживаемые приложением фичи
 * @param deviceName имя устройства
 * @param osVersion версия ОС
 * @param appVersion версия приложения
 * @param uuid идентификатор uuid
 * @param lang язык
 */
@Serializable
@SerialName("ru.yandex.cloud.mobile_core.core_app.providers.CommonSettings")
internal data class CommonSettings(
    val id: String,
    val darkTheme: Boolean,
    val features: SupportedFeatures,
    val deviceName: String,
    val osVersion: String,
    val appVersion: String,
    val uuid: String,
    val lang: String,
    val notificationId: String?,
    val notificationData: JsonObject?,
    val uriToOpen: String?,
)
