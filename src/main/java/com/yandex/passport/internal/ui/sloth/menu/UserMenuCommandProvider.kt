/*
 * Maps numeric command ids to performers for the sloth session. Only the FinishWithItem call
 * resolves to the injected performer, and every other id yields null.
 */
package com.yandex.passport.internal.ui.sloth.menu

import com.yandex.passport.internal.sloth.performers.usermenu.FinishWithItemCommandPerformer
import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.command.PassportMethodCall
import com.yandex.passport.sloth.dependencies.CommandFactory

internal class UserMenuCommandProvider(private val performer: FinishWithItemCommandPerformer) : CommandFactory {
    override fun createCommand(command: Int): Command<*>? {
        @Suppress("UNCHECKED_CAST")
        return when (PassportMethodCall.byId(command)) {
            PassportMethodCall.FinishWithItem -> performer
            else -> null
        } as Command<*>?
    }
}
