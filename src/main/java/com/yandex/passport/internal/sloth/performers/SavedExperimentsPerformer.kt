/*
 * Copies every saved experiment into a fresh JSON object and returns it as a success result; with
 * no saved experiments the object is empty.
 */
package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.flags.experiments.SavedExperiments
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.command.JsonCommand
import org.json.JSONObject
import result.CommandResult

internal class SavedExperimentsPerformer(
    private val savedExperimentsProvider: SavedExperiments
) : Command<Unit> {
    override suspend fun perform(params: SlothParams, input: Unit): CommandResult<CommandResultType, CommandError> {
        return CommandResult.Success(
            JsonCommand(JSONObject().apply {
                // Each map entry becomes one key of the JSON object. asMap is read again on every
                // perform call.
                savedExperimentsProvider.asMap().forEach { (key, value) -> put(key, value) }
            })
        )
    }
}
