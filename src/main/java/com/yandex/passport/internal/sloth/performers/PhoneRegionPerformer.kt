/*
 * Reports the device's phone region and mobile country code to the web side as one JSON result
 * that always succeeds.
 */
package com.yandex.passport.internal.sloth.performers

import android.content.Context
import com.yandex.passport.internal.util.TelephonyUtils
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.command.JsonCommand
import org.json.JSONObject
import result.CommandResult

internal class PhoneRegionPerformer(
    private val context: Context
) : Command<Unit> {
    /**
     * A null region code from TelephonyUtils is sent as an empty string. The mcc comes from the
     * resource configuration, where 0 means undefined, and JSONObject.numberToString turns it into
     * text, for example 250 into "250".
     */
    override suspend fun perform(params: SlothParams, input: Unit): CommandResult<CommandResultType, CommandError> {
        return CommandResult.Success(
            JsonCommand(mapOf(
                "phoneRegionCode" to (TelephonyUtils.regionCode(context) ?: ""),
                "mcc" to JSONObject.numberToString(context.resources.configuration.mcc)
            ))
        )
    }
}
