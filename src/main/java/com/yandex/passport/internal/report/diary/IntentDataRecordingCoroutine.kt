/*
 * Writes a section diary entry for an opened route, then records the intent's arguments under the
 * same name only if recordMethod succeeds.
 */
package com.yandex.passport.internal.report.diary

import android.os.Bundle
import com.yandex.passport.internal.database.diary.DiaryMethodEntity

internal suspend fun recordIntentData(
    eventName: String?,
    methodId: Int,
    diaryRecorder: DiaryRecorder,
    intentData: Bundle?
) {
    // Без явного имени события запись называется по коду метода
    val name = eventName ?: when (methodId) {
        // For example, a null eventName with methodId 9 gives the name Logout.
        1 -> "Login"
        2 -> "Autologin"
        3 -> "SocialBind"
        4 -> "SocialApplicationBind"
        5 -> "AccountNotAuthorized"
        6 -> "AuthorizationByQr"
        7 -> "TurboAppAuth"
        8 -> "ConfirmQrAuthorization"
        9 -> "Logout"
        10 -> "SetCurrentAccount"
        11 -> "WebView"
        12 -> "AutologinRetry"
        13 -> "NotificationBuilder"
        14 -> "ShowUserMenu"
        15 -> "DeleteAccount"
        else -> throw NullPointerException()
    }

    val timeStamp = System.currentTimeMillis()
    // section = true sets route entries apart from the API-method entries that recordMethodCall
    // writes with section = false.
    val diaryEntry = DiaryMethodEntity(name = name, section = true, timeStamp = timeStamp)
    diaryRecorder.entityRecorder.recordMethod(diaryEntry).onSuccess {
        diaryRecorder.argumentsRecorder.recordIntentArguments(name, methodId, intentData)
    }
}
