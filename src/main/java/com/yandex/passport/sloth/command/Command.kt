package com.yandex.passport.sloth.command

import com.yandex.passport.sloth.data.SlothParams
import result.CommandResult

/**
 * Исполнитель команды, вызванной страницей слота, с входными данными [I]
 */
interface Command<I> {
    suspend fun perform(params: SlothParams, input: I): CommandResult<CommandResultType, CommandError>
}
