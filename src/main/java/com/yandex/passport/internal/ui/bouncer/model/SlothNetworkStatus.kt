package com.yandex.passport.internal.ui.bouncer.model

import android.content.Context

/** The network state source of the sloth screen, over [context]'s system services. */
class SlothNetworkStatus(val context: Context)
