/*
 * Runs one of two deferred tasks chosen by kind. Kind 0 shows the activity's push payload as a
 * notification; any other kind obtains a File and checks that it is a Preferences DataStore file.
 */
package com.yandex.passport.internal.push

import java.io.File

/**
 * Показывает уведомление из [NotificationsBuilderActivity] (kind 0)
 * либо проверяет расширение файла настроек (остальные значения kind).
 */
class PushSwitchAction(val kind: Int, val target: Any) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            val activity = target as NotificationsBuilderActivity
            activity.notificationHelper.showNotification(activity.pushPayload)
        }
        else -> {
            val datastore = (target as () -> File).invoke()
            // check throws IllegalStateException when the extension differs, so a file with
            // another extension is never returned.
            check(datastore.extension == "preferences_pb") {
                "File extension for file: $datastore does not match required extension for Preferences file:" +
                        " preferences_pb"
            }
            datastore
        }
    }
}
