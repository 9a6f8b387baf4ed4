/*
 * A plain holder for the user menu activity, its optional menu properties and its required
 * progress properties.
 */
package com.yandex.passport.internal.ui.sloth.menu

import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.properties.UserMenuProperties

internal class UserMenuConfig(
    val activity: UserMenuActivity,
    val properties: UserMenuProperties?,
    val progressProperties: ProgressProperties,
)
