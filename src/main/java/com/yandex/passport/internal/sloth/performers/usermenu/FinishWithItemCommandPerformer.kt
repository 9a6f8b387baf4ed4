package com.yandex.passport.internal.sloth.performers.usermenu

import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandEmpty
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.data.SlothParams
import javax.inject.Inject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import result.CommandResult

/**
 * finishWithItem: the user picked an item of the web user menu. The page's "action" and
 * "payload" go to the user menu screen as [UserMenuEvent.ItemSelected].
 */
class FinishWithItemCommandPerformer @Inject constructor(
    private val userMenuEventSender: UserMenuEventSender,
) : Command<JsonObject> {
    override suspend fun perform(params: SlothParams, input: JsonObject): CommandResult<CommandResultType, CommandError> {
        userMenuEventSender.events.emit(UserMenuEvent.ItemSelected(input.string("action").orEmpty(), input.string("payload")))
        return CommandResult.Success(CommandEmpty)
    }

    /** A string field as the page sent it; objects and arrays as their JSON text, null when absent. */
    private fun JsonObject.string(name: String): String? = when (val value = get(name)) {
        null, JsonNull -> null
        is JsonPrimitive -> value.content
        else -> value.toString()
    }
}
