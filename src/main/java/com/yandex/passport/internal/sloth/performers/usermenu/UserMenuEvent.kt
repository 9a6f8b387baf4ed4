package com.yandex.passport.internal.sloth.performers.usermenu

/** What the user did in the web user menu. */
sealed class UserMenuEvent {
    /** The user picked the item [action], with the page's [payload] for it. */
    data class ItemSelected(val action: String, val payload: String?) : UserMenuEvent()
}
