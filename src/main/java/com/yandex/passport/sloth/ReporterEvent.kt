package com.yandex.passport.sloth

/**
 * Событие слота для аналитики клиента: тип и параметры
 */
sealed class ReporterEvent(
    val type: ReporterEventType,
    val params: Map<String, String> = emptyMap(),
) {
    /**
     * Event of the type with the given id (see [ReporterEventType.byId]).
     */
    class AnalyticsEvent(id: Int, params: Map<String, String>) : ReporterEvent(ReporterEventType.byId(id), params)

    class WishParam(id: Int, params: Map<String, String>) : ReporterEvent(ReporterEventType.byId(id), params)

    class CountParam(id: Int, params: Map<String, String>) : ReporterEvent(ReporterEventType.byId(id), params)

    /**
     * Ошибка, пришедшая со страницы
     */
    class ErrorEvent(val error: String) : ReporterEvent(ReporterEventType.WebAmError, mapOf("error" to error))

    /**
     * Слот закрыт
     */
    object ClosedEvent : ReporterEvent(ReporterEventType.SlothSessionClose)

    override fun toString(): String = "ReporterEvent(type=$type, params=$params)"
}
