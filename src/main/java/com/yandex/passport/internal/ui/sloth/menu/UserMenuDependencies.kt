/*
 * A plain holder for what the user menu screen takes from its host: the activity, strings,
 * coroutine scopes, orientation locking, debug information and network status. It has no
 * behaviour, and every field is read-only.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.app.Activity
import com.yandex.passport.common.coroutine.CoroutineScopes
import com.yandex.passport.internal.ui.bouncer.model.SlothNetworkStatus
import com.yandex.passport.internal.ui.sloth.SlothDebugInformationDelegate
import com.yandex.passport.internal.ui.sloth.SlothOrientationLocker
import com.yandex.passport.internal.ui.sloth.SlothStringRepository

internal class UserMenuDependencies(
    val activity: Activity,
    val stringRepository: SlothStringRepository,
    val coroutineScopes: CoroutineScopes,
    val orientationLocker: SlothOrientationLocker,
    val debugInformationDelegate: SlothDebugInformationDelegate,
    val slothNetworkStatus: SlothNetworkStatus,
)
