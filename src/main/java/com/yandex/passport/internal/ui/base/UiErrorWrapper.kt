package com.yandex.passport.internal.ui.base

import android.content.Context
import android.content.Intent

/**
 * A screen a view model asks its fragment to start for a result: [createIntent] makes the intent
 * from the fragment's context, [requestCode] tells the result apart when it comes back.
 */
class UiErrorWrapper(
    val createIntent: (Context) -> Intent,
    val requestCode: Int,
)
