package com.yandex.passport.internal.ui.sloth.menu

import com.yandex.passport.internal.sloth.performers.usermenu.FinishWithItemCommandPerformer
import com.yandex.passport.sloth.command.JsExternalCommandPerformer
import com.yandex.passport.sloth.command.PassportMethodCall
import com.yandex.passport.sloth.dependencies.CommandFactory

internal class UserMenuCommandProvider(private val performer: FinishWithItemCommandPerformer) : CommandFactory {
    override fun <D> createCommand(method: PassportMethodCall): JsExternalCommandPerformer<D> {
        @Suppress("UNCHECKED_CAST")
        return when (method) {
            // Only FinishWithItem is served, always by the same performer instance; any other
            // method yields null.
            PassportMethodCall.FinishWithItem -> performer
            else -> null
        } as JsExternalCommandPerformer<D>
    }
}
