package com.yandex.passport.api

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.core.os.bundleOf
import launcher.CoroutineLauncher

/** How the user menu ended: an item picked, cancelled, failed, or handed back to the host (fallback). */
sealed class UserMenuResult {
    class ItemSelected(val action: String, val payload: String?) : UserMenuResult()

    object Cancelled : UserMenuResult()

    class Failed(val exception: Throwable) : UserMenuResult()

    class Fallback(val reason: String, val data: String?) : UserMenuResult()
}

/**
 * Turns a [UserMenuResult] into the user menu activity's result. The codes follow LoginResult's:
 * RESULT_OK with the item, RESULT_CANCELED, 13 with the exception; a fallback is 7 with its reason.
 */
object UserMenuResults {
    private const val RESULT_ERROR = 13
    private const val RESULT_FALLBACK = 7

    fun toActivityResult(result: UserMenuResult): ActivityResult = when (result) {
        is UserMenuResult.ItemSelected -> CoroutineLauncher.result(
            Activity.RESULT_OK,
            bundleOf("passport-user-menu-action" to result.action, "passport-user-menu-payload" to result.payload),
        )
        UserMenuResult.Cancelled -> CoroutineLauncher.resultCode(Activity.RESULT_CANCELED)
        is UserMenuResult.Failed -> CoroutineLauncher.result(RESULT_ERROR, bundleOf("exception" to result.exception))
        is UserMenuResult.Fallback -> CoroutineLauncher.result(
            RESULT_FALLBACK,
            bundleOf("passport-user-menu-fallback-reason" to result.reason, "passport-user-menu-fallback-data" to result.data),
        )
    }

    /** Reads back what [toActivityResult] wrote; RESULT_OK without an item is a failure. */
    fun parseResult(resultCode: Int, intent: Intent?): UserMenuResult {
        val extras = intent?.extras
        return when (resultCode) {
            Activity.RESULT_OK -> extras?.getString("passport-user-menu-action")
                ?.let { UserMenuResult.ItemSelected(it, extras.getString("passport-user-menu-payload")) }
                ?: UserMenuResult.Failed(IllegalStateException("No user menu item in the activity result"))
            RESULT_ERROR -> UserMenuResult.Failed(
                extras?.getSerializable("exception") as? Throwable
                    ?: IllegalStateException("User menu failed without an exception")
            )
            RESULT_FALLBACK -> UserMenuResult.Fallback(
                extras?.getString("passport-user-menu-fallback-reason").orEmpty(),
                extras?.getString("passport-user-menu-fallback-data"),
            )
            else -> UserMenuResult.Cancelled
        }
    }
}
