/*
 * Gathers params, dependencies and an optional command factory in mutable fields, then builds one
 * SlothSession inside a Component.
 */
package com.yandex.passport.sloth

import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.dependencies.CommandFactory
import com.yandex.passport.sloth.dependencies.SlothSessionDependencies

/**
 * Собирает [SlothSession]: параметры показа, зависимости хоста и исполнителей команд страницы.
 */
class SlothSessionBuilder {
    var params: SlothParams? = null
    var dependencies: SlothSessionDependencies? = null
    /**
     * May stay null; every page command is then answered with unsupported_method.
     */
    var commandFactory: CommandFactory? = null

    /**
     * The assembled session (built once per [build]).
     */
    class Component(val session: SlothSession) {
        /**
         * Returns the same session on each call.
         */
        fun createSession(): SlothSession = session
    }

    /**
     * Throws IllegalStateException with the given message if params or dependencies are unset.
     */
    fun build(): Component = Component(
        SlothSession(
            params = checkNotNull(params) { "params are required" },
            dependencies = checkNotNull(dependencies) { "dependencies are required" },
            commandFactory = commandFactory,
        )
    )
}
