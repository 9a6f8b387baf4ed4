package com.yandex.passport.common.permission

import android.content.Context
import javax.inject.Inject

/** The context the SDK checks its permissions against. */
class PermissionManager @Inject constructor(val context: Context)
