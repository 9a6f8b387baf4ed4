package com.yandex.passport.sloth.command

import com.yandex.passport.sloth.data.SlothParams
import result.CommandResult

/**
 * Исполнитель команды страницы, принимающий входные данные [I] без приведения типа
 */
interface CommandHandler<I> {
    suspend fun performCommand(params: SlothParams, data: Any?): CommandResult<CommandResultType, CommandError>
}
