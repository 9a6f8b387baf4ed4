package com.yandex.passport.internal.sloth.performers

import android.content.Context
import com.yandex.passport.R
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandEmpty
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.JsonCommand
import com.yandex.passport.sloth.data.SlothParams
import org.json.JSONArray
import org.json.JSONObject
import result.CommandResult

/**
 * getCustomEulaStrings: the host app's own EULA texts (the string array
 * `passport_custom_eula_strings` the app may override), which the registration page shows instead
 * of its own when the session's UI properties turn custom EULA on; an empty answer otherwise.
 */
internal class GetCustomEulaStringsPerformer(
    private val context: Context,
) : Command<Unit> {
    override suspend fun perform(params: SlothParams, input: Unit): CommandResult<CommandResultType, CommandError> {
        if (!params.uiProperties.isCustomEulaEnabled) return CommandResult.Success(CommandEmpty)
        val strings = context.resources.getStringArray(R.array.passport_custom_eula_strings)
        return CommandResult.Success(JsonCommand(JSONObject().put("eulaStrings", JSONArray(strings.toList()))))
    }
}
