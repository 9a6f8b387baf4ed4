package com.yandex.passport.internal.ui.domik.identifier

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.util.EventLiveData
import kotlinx.coroutines.launch

/**
 * Asks the system credential manager, once per identifier screen, for a login and password saved
 * for this app; a saved pair arrives in [credentials] (as the identifier screen's prefill state),
 * so the user can sign in without typing. No saved pair, or a dismissed sheet, leaves the form as
 * it is.
 */
class IdentifierCredentialManagerViewModel : BaseDomikViewModel() {

    val credentials = EventLiveData<IdentifierState>()

    /** Whether the request was made already; the screen keeps it across recreation. */
    var requestSent = false
        private set

    fun requestCredentials(activity: Activity) {
        if (requestSent) {
            return
        }
        requestSent = true
        val request = GetCredentialRequest(listOf(GetPasswordOption()))
        viewModelScope.launch {
            try {
                val response = CredentialManager.create(activity).getCredential(activity, request)
                val credential = response.credential
                if (credential is PasswordCredential) {
                    credentials.postValue(
                        IdentifierState(
                            login = credential.id,
                            displayName = null,
                            token = credential.password,
                            isPhoneLogin = credential.id.startsWith("+"),
                        )
                    )
                }
            } catch (e: GetCredentialException) {
                // Nothing saved, or the user closed the sheet: the empty form stays.
            }
        }
    }
}
