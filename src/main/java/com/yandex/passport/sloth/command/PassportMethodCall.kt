/*
 * SlothInteractorImpl finds an entry by the page's message name, asks its CommandFactory for a
 * command by id, then decodes the message data with inputSerializer before running it.
 */
package com.yandex.passport.sloth.command

import com.yandex.passport.sloth.command.data.CheckConnectionMiddleware
import com.yandex.passport.sloth.command.data.CountParam
import com.yandex.passport.sloth.command.data.CredentialsData
import com.yandex.passport.sloth.command.data.LoginCommandData
import com.yandex.passport.sloth.command.data.OtpCommandData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Команды, которые страница вызывает у хоста: имя в сообщении страницы, код для
 * [com.yandex.passport.sloth.dependencies.CommandFactory.createCommand] и формат входных данных.
 */
enum class PassportMethodCall(
    val methodName: String,
    val id: Int,
    val inputSerializer: KSerializer<*>,
) {
    /**
     * Ids are set numbers, not ordinals, and have gaps, so reordering entries does not change what
     * the factory is asked for; entries with Unit.serializer() take no fields.
     */
    GetSms("getSms", 3, Unit.serializer()),
    GetSmsDebug("getSmsDebug", 4, Unit.serializer()),
    RequestLoginCredentials("requestLoginCredentials", 5, Unit.serializer()),
    SaveLoginCredentials("saveLoginCredentials", 6, CredentialsData.serializer()),
    RequestMagicLinkParams("requestMagicLinkParams", 9, Unit.serializer()),
    GetPhoneRegionCode("getPhoneRegionCode", 10, Unit.serializer()),
    RequestSavedExperiments("requestSavedExperiments", 11, Unit.serializer()),
    GetCustomEulaStrings("getCustomEulaStrings", 16, Unit.serializer()),
    GetXTokenClientId("getXTokenClientId", 22, LoginCommandData.serializer()),
    GetOtp("getOtp", 23, OtpCommandData.serializer()),
    WebAuthNAuth("webAuthNAuth", 28, CountParam.serializer()),
    WebAuthNRegister("webAuthNRegister", 29, CheckConnectionMiddleware.serializer()),
    WebAuthNAvailability("webAuthNAvailability", 30, Unit.serializer()),
    /**
     * Its data is decoded as a raw JsonObject, so any object is accepted.
     */
    FinishWithItem("finishWithItem", 31, kotlinx.serialization.json.JsonObject.serializer());

    companion object {
        /**
         * Searches all 14 entries; an unknown or empty name returns null.
         */
        fun byName(name: String): PassportMethodCall? = entries.firstOrNull { it.methodName == name }

        /**
         * Returns null for ids with no entry, such as 7.
         */
        fun byId(id: Int): PassportMethodCall? = entries.firstOrNull { it.id == id }
    }
}
