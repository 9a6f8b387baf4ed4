/*
 * Holds the one UserMenuCommandProvider passed at construction. It is read-only afterwards.
 */
package com.yandex.passport.internal.ui.sloth.menu

internal class UserMenuSlothHolder {
    constructor(userMenuSlothPerformBinder: UserMenuCommandProvider) {
        binder = userMenuSlothPerformBinder
    }
    val binder: UserMenuCommandProvider
}
