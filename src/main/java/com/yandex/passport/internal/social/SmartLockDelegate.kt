package com.yandex.passport.internal.social

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.internal.sloth.credentialmanager.SmartLockInterface
import kotlinx.coroutines.launch

/**
 * Saves a screen's sign-in credentials to the device's credential store ([smartLock]); the
 * answer comes to a [Callback] while the screen lives.
 */
class SmartLockDelegate(private val smartLock: SmartLockInterface) {

    /** A login and password, with the account's avatar when known. */
    class SmartLockCredentials(val login: String, val password: String, val avatarUri: Uri?)

    interface Callback {
        fun onSaveResult(isSaved: Boolean)

        fun onCredentialsRetrieved(smartLockCredentials: SmartLockCredentials, isRetrieved: Boolean)

        fun onCredentialsRetrievalFailed(message: String)
    }

    /** Saves [credentials]; [callback] hears whether they were saved, unless [fragment] is gone first. */
    fun saveToSmartLock(fragment: Fragment, callback: Callback, credentials: SmartLockCredentials) {
        fragment.lifecycleScope.launch {
            val saved = smartLock.saveCredentials(
                SmartLockInterface.Credentials(credentials.login, credentials.password, isFromDialog = false)
            )
            callback.onSaveResult(saved)
        }
    }
}
