package com.yandex.passport.sloth.ui.dependencies

import android.app.Activity
import com.yandex.passport.common.coroutine.CoroutineScopes
import com.yandex.passport.internal.ui.bouncer.model.SlothNetworkStatus
import com.yandex.passport.internal.ui.sloth.SlothDebugInformationDelegate
import com.yandex.passport.internal.ui.sloth.SlothOrientationLocker
import com.yandex.passport.sloth.ui.string.StringRepository

/**
 * What the sloth page UI gets from its host screen: the activity, its texts, where the page's
 * wishes go, the host's helpers and the look ([settings]).
 */
class SlothUiDependencies(
    val activity: Activity,
    val stringRepository: StringRepository,
    val wishHandler: WishHandler,
    val orientationLocker: SlothOrientationLocker,
    val coroutineScopes: CoroutineScopes,
    val debugInformationDelegate: SlothDebugInformationDelegate,
    val networkStatus: SlothNetworkStatus,
    val settings: SlothDependencies,
)
