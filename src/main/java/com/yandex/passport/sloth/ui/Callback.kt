package com.yandex.passport.sloth.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.yandex.passport.sloth.ui.dependencies.WishHandler

/**
 * Хост UI слота: куда отдавать пожелания и чем запускать системные экраны (IntentSender)
 */
interface Callback {
    val wishHandler: WishHandler
    val resultLauncher: ActivityResultLauncher<IntentSenderRequest>
}
