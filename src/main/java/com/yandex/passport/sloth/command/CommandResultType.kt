package com.yandex.passport.sloth.command

import org.json.JSONObject

/**
 * Успешный ответ команды; [toJson] — то, что получает страница
 */
interface CommandResultType {
    fun toJson(): JSONObject
}

/**
 * Ответ в виде готового JSON
 */
class JsonCommand(val json: JSONObject) : CommandResultType {
    constructor(map: Map<*, *>) : this(JSONObject(map))

    override fun toJson(): JSONObject = json

    override fun toString(): String = "JsonCommand($json)"

    companion object {
        /** Ответ с JSON, который заполняет [fill] */
        @JvmStatic
        fun build(fill: (JSONObject) -> Unit): JsonCommand = JsonCommand(JSONObject().also(fill))
    }
}

/**
 * Пустой ответ
 */
object CommandEmpty : CommandResultType {
    override fun toJson(): JSONObject = JSONObject()
}

/**
 * Сохранённых логина и пароля нет
 */
object CredentialsMissing : CommandResultType {
    override fun toJson(): JSONObject = JSONObject()
}

/**
 * Логин и пароль сохранены
 */
object CredentialsSaved : CommandResultType {
    override fun toJson(): JSONObject = JSONObject().put("status", "ok")
}

/**
 * Код из полученного SMS
 */
data class SmsCodeCommand(val code: String) : CommandResultType {
    override fun toJson(): JSONObject = JSONObject().put("smsCode", code)
}
