package ru.yandex.cloud

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Stands in for Firebase's token service (Play services and the Firebase installations backend, neither
 * here): a token request stays pending, as it does offline, until a run or test issues the device's token.
 * Named in robolectric.properties.
 */
@Implements(FirebaseMessaging::class)
class FirebaseTokenShadow {
    @Implementation
    fun getToken(): Task<String> = pending.task

    companion object {
        private var pending = TaskCompletionSource<String>()

        /** The service answers the pending token requests with [token]. */
        fun issue(token: String) = pending.setResult(token)

        @Resetter
        @JvmStatic
        fun reset() {
            pending = TaskCompletionSource()
        }
    }
}
