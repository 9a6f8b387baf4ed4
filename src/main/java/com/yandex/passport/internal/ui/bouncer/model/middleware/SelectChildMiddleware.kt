package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import mvi.Middleware

/**
 * A child account is not on the device: picking it opens the login screens for it, its login
 * (or name) filled in.
 */
internal class SelectChildMiddleware : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerAction.SelectChild>().map { action ->
            val properties = LoginProperties.Builder(action.properties)
                .apply { login = action.child.secondaryName ?: action.child.primaryName }
                .build()
            BouncerWish.StartLogin(properties, emptyList(), null, null, true, false, true)
        }
}
