package com.yandex.passport.internal.ui.common.web

import android.view.ViewGroup

/** The error page of the layout (its message text_error_message and its button_retry). */
val WebViewLayout.errorLayout: ViewGroup get() = errorView
