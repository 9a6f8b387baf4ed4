package com.yandex.passport.internal.ui.domik.openwith

import android.graphics.Bitmap

/** An app offered in the "open with" list (e.g. a mail app to read the magic link in). */
data class OpenWithItem(
    val packageName: String,
    val name: String,
    val icon: Bitmap?,
)
