package com.yandex.passport.internal.sloth.performers.usermenu

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One per process: the menu page's commands emit [UserMenuEvent]s into [events], and the user menu
 * screen collects them (no replay: an event sent while no screen collects is dropped).
 */
@Singleton
class UserMenuEventSender @Inject constructor() {
    val events = MutableSharedFlow<UserMenuEvent>()
}
