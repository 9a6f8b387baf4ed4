package com.yandex.passport.common.permission

import android.content.Context

/** Where the SDK checks its permissions: the application [context]. */
class PermissionManager(val context: Context)
