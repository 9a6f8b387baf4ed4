/*
 * Saves and reads passwords through the AndroidX Credential Manager. getCredentials offers the
 * system only a password option, accepts only a password credential and maps it to Credentials.
 * saveCredentials stores one login and password pair and reports any thrown exception as false.
 * Both paths log failures when logging is on.
 */
package com.yandex.passport.internal.sloth.credentialmanager

import android.content.Context
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import logging.LogLevel
import logging.Logger

/**
 * [SmartLockInterface] over the AndroidX Credential Manager (passwords only). [context] should be
 * an activity: the system shows its account picker over it.
 */
class GoogleCredentialManagerImpl(
    private val context: Context,
) : SmartLockInterface {

    /**
     * Created on first use, so constructing this class does not reach the credential service.
     */
    private val credentialManager: CredentialManager by lazy { CredentialManager.create(context) }

    override suspend fun getCredentials(): Result<SmartLockInterface.Credentials> = request()

    override suspend fun saveCredentials(credentials: SmartLockInterface.Credentials): Boolean {
        return runCatching {
            credentialManager.createCredential(context, CreatePasswordRequest(credentials.login, credentials.password))
        }.onFailure {
            if (Logger.isEnabled()) {
                Logger.log(LogLevel.ERROR, null, "Failed to save credentials", it)
            }
        }.isSuccess
    }

    /**
     * Only a password option is offered, so the system picker lists saved passwords only.
     */
    private suspend fun request(): Result<SmartLockInterface.Credentials> =
        request(GetCredentialRequest(listOf(GetPasswordOption())))

    /**
     * Asks the user to pick a saved password; anything but a password credential is a failure.
     */
    private suspend fun request(request: GetCredentialRequest): Result<SmartLockInterface.Credentials> {
        return runCatching {
            val credential = credentialManager.getCredential(context, request).credential
            if (credential !is PasswordCredential) {
                // error() throws IllegalStateException; runCatching turns it into a failed Result,
                // so an unexpected type reaches the caller like any other failure.
                error("Unexpected credential type ${credential.type}")
            }
            // isFromDialog is true because this credential always comes from the system picker.
            SmartLockInterface.Credentials(
                login = credential.id,
                password = credential.password,
                isFromDialog = true,
            )
        }.onFailure {
            if (Logger.isEnabled()) {
                Logger.log(LogLevel.ERROR, null, "Failed to get credentials", it)
            }
        }
    }
}
