package com.yandex.passport.internal.sloth

import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.PassportMethodCall

/**
 * The page commands a sloth host answers: [data] gives, for each served method, its performer.
 * Methods not in it are answered as unsupported.
 */
class SlothPerformConfiguration(val data: Map<PassportMethodCall, Command<*>>) {
    companion object {
        /** Qualifier of the configuration of the standalone hosts (auth SDK, account deletion). */
        const val STANDALONE = "sloth_standalone"

        /** Qualifier of the command factory of the web login pages. */
        const val LOGIN = "sloth_login"

        /** Qualifier of the command factory of the user menu. */
        const val USER_MENU = "sloth_user_menu"
    }
}
