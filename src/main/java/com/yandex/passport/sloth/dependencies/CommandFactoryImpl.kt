package com.yandex.passport.sloth.dependencies

import com.yandex.passport.sloth.command.Command

/**
 * The command factory a host hands to [com.yandex.passport.sloth.SlothSessionBuilder]: the
 * performers of its perform configuration, asked by method id.
 */
class CommandFactoryImpl(private val performers: CommandFactory) : CommandFactory {
    override fun createCommand(command: Int): Command<*>? = performers.createCommand(command)
}
