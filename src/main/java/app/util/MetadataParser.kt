package app.util

import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.PassportMethodCall
import com.yandex.passport.sloth.dependencies.CommandFactory

/**
 * Reads configuration data into the objects that work on it.
 */
object MetadataParser {

    /**
     * The command factory of a sloth perform configuration's data: for a method id, the performer
     * the configuration gives that method, or null when the host doesn't serve it.
     */
    @JvmStatic
    fun parse(data: Map<PassportMethodCall, Command<*>>): CommandFactory = CommandFactory { command ->
        data.entries.firstOrNull { it.key.id == command }?.value
    }
}
