/*
 * Runs WebAuthn registration and sign-in through the Google Play services FIDO2 client, using an
 * activity stored by setActivity. Each operation reads that activity, decodes the request's
 * base64url fields into FIDO2 option objects, and asks the FIDO2 client for a pending intent. It
 * then launches that intent and suspends until the activity result arrives, and rebuilds the
 * credential from the result's byte extra. Every operation returns a failure when no activity has
 * been stored, so setActivity must run first.
 */
package com.yandex.passport.internal.sloth.webauthn

import android.app.Activity
import android.content.Intent
import android.util.Base64
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.fido2.api.common.Attachment
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement
import com.yandex.passport.sloth.command.data.CheckConnectionMiddleware
import com.yandex.passport.sloth.command.data.CountParam
import contracts.IntentContract
import contracts.IntentResult
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import logging.LogLevel
import logging.LogTag
import utils.referenceDelegate
import utils.registerForResult

class GoogleApiClientWebAuthN : WebAuthNClient {

    /**
     * The setter is renamed on the JVM because the generated setActivity(FragmentActivity) would
     * otherwise clash with the interface method of the same signature below.
     */
    @set:JvmName("storeActivity")
    private var activity: FragmentActivity? by referenceDelegate()

    override fun setActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    /**
     * Returns a failure only when no activity is stored; a failed FIDO2 task throws out of await
     * instead of becoming a failure result.
     */
    override suspend fun isAvailable(): Result<Boolean> {
        val activity = this.activity
            ?: return Result.failure(IllegalStateException("Can't sign in without activity"))
        return Result.success(
            Fido.getFido2ApiClient(activity)
                .isUserVerifyingPlatformAuthenticatorAvailable()
                .await()
        )
    }

    /**
     * Only the activity-result handling sits inside the try, so a bad base64 field or a failed
     * pending-intent task is thrown to the caller rather than returned as a failure.
     */
    override suspend fun register(request: CheckConnectionMiddleware): Result<PublicKeyCredential> {
        val activity = this.activity
            ?: return Result.failure(IllegalStateException("Can't sign in without activity"))

        val fidoApiClient = Fido.getFido2ApiClient(activity)

        // The millisecond timeout is truncated to whole seconds, e.g. 1500 becomes 1.0 and 60000
        // becomes 60.0; a null timeout or a null optional section is passed on as null.
        val credentialOptions = PublicKeyCredentialCreationOptions.Builder()
            .setRp(PublicKeyCredentialRpEntity(request.rp.id, request.rp.name, null))
            .setUser(
                PublicKeyCredentialUserEntity(
                    decodeBase64(request.user.id),
                    request.user.name,
                    "",
                    request.user.displayName
                )
            )
            .setChallenge(decodeBase64(request.challenge))
            .setParameters(
                request.pubKeyCredParams.map {
                    PublicKeyCredentialParameters(it.type, it.alg)
                }
            )
            .setTimeoutSeconds(request.timeout?.let { TimeUnit.MILLISECONDS.toSeconds(it.toLong()).toDouble() })
            .setExcludeList(
                request.excludeCredentials?.map {
                    PublicKeyCredentialDescriptor(
                        it.type,
                        decodeBase64(it.id),
                        it.transports?.map { Transport.fromString(it) }
                    )
                }
            )
            .setAuthenticatorSelection(
                request.authenticatorSelection?.let { selection ->
                    AuthenticatorSelectionCriteria.Builder()
                        .setAttachment(selection.attachment?.let { Attachment.fromString(it) })
                        .setRequireResidentKey(selection.requireResidentKey)
                        .setResidentKeyRequirement(selection.residentKey?.let { ResidentKeyRequirement.fromString(it) })
                        .build()
                }
            )
            .setAttestationConveyancePreference(request.attestation?.let { AttestationConveyancePreference.fromString(it) })
            .build()

        // The FIDO2 client turns the options into a pending intent, and its sender is what gets
        // launched below; the credential arrives only through the activity result.
        val intentSender = fidoApiClient
            .getRegisterPendingIntent(credentialOptions)
            .await()
            .intentSender

        return try {
            // Wraps the callback-based result registration in this coroutine. The launcher is
            // registered on the stored activity with an intent carrying the action and extra that
            // the androidx intent-sender request contract uses, and the coroutine resumes with
            // whatever result comes back.
            val activityResult =
                suspendCancellableCoroutine<IntentResult> { continuation ->
                    val launcher = registerForResult(
                        activity,
                        IntentContract(
                            Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra(
                                    "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST",
                                    IntentSenderRequest.Builder(intentSender).build()
                                )
                        )
                    ) { result ->
                        if (continuation.isActive) {
                            // The isActive check drops a result that arrives after the coroutine
                            // was cancelled, so the continuation is never resumed twice.
                            continuation.resume(result)
                        }
                    }
                    launcher.launch(Unit)
                    // If the caller is cancelled while waiting, the launcher is unregistered and
                    // its callback released.
                    continuation.invokeOnCancellation { launcher.unregister() }
                }
            val status = activityResult.code.value
            // The credential bytes come back under this extra key; null result data also leaves
            // extra null.
            val extra = activityResult.data?.getByteArrayExtra("FIDO2_CREDENTIAL_EXTRA")

            // A non-OK status is checked before the extra, so a cancelled run reports cancellation
            // even if bytes came back; an OK status with no bytes makes error raise
            // IllegalStateException.
            if (status != Activity.RESULT_OK) {
                throw CancellationException("Cancelled during login")
            } else if (extra == null) {
                error("Error trying to authenticate")
            }

            Result.success(
                PublicKeyCredential.deserializeFromBytes(extra)
            )
        } catch (e: Exception) {
            // Every exception from the launch onward, including the CancellationException thrown
            // above, is logged when logging is enabled and returned as a failure rather than
            // rethrown.
            if (LogTag.logger.isEnabled()) {
                LogTag.log(LogLevel.ERROR, null, "Error register with WebAuthN", e)
            }
            Result.failure(e)
        }
    }

    /**
     * Follows the same steps as register, but builds request options and uses the sign pending
     * intent; result handling is identical apart from the log message.
     */
    override suspend fun signIn(request: CountParam): Result<PublicKeyCredential> {
        val activity = this.activity
            ?: return Result.failure(IllegalStateException("Can't sign in without activity"))

        val fidoApiClient = Fido.getFido2ApiClient(activity)

        // checkNotNull makes a missing rpId throw IllegalStateException before the try, so it
        // escapes as an exception; the timeout is truncated to whole seconds as in register.
        val credentialOptions = PublicKeyCredentialRequestOptions.Builder()
            .setChallenge(decodeBase64(request.challenge))
            .setTimeoutSeconds(request.timeout?.let { TimeUnit.MILLISECONDS.toSeconds(it.toLong()).toDouble() })
            .setRpId(checkNotNull(request.rpId))
            .setAllowList(
                request.allowCredentials?.map {
                    PublicKeyCredentialDescriptor(
                        it.type,
                        decodeBase64(it.id),
                        it.transports?.map { Transport.fromString(it) }
                    )
                }
            )
            .build()

        val intentSender = fidoApiClient
            .getSignPendingIntent(credentialOptions)
            .await()
            .intentSender

        return try {
            val activityResult =
                suspendCancellableCoroutine<IntentResult> { continuation ->
                    val launcher = registerForResult(
                        activity,
                        IntentContract(
                            Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra(
                                    "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST",
                                    IntentSenderRequest.Builder(intentSender).build()
                                )
                        )
                    ) { result ->
                        if (continuation.isActive) {
                            continuation.resume(result)
                        }
                    }
                    launcher.launch(Unit)
                    continuation.invokeOnCancellation { launcher.unregister() }
                }
            val status = activityResult.code.value
            val extra = activityResult.data?.getByteArrayExtra("FIDO2_CREDENTIAL_EXTRA")

            if (status != Activity.RESULT_OK) {
                throw CancellationException("Cancelled during login")
            } else if (extra == null) {
                error("Error trying to authenticate")
            }

            Result.success(
                PublicKeyCredential.deserializeFromBytes(extra)
            )
        } catch (e: Exception) {
            if (LogTag.logger.isEnabled()) {
                LogTag.log(LogLevel.ERROR, null, "Error auth with WebAuthN", e)
            }
            Result.failure(e)
        }
    }

    private companion object {
        // URL-safe alphabet, no line wrapping, no padding
        private const val BASE_64_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

        /**
         * Throws IllegalArgumentException when the input is not valid base64 in this alphabet; for
         * example, "AQID" decodes to the bytes 1, 2, 3.
         */
        fun decodeBase64(encoded: String): ByteArray {
            return Base64.decode(encoded, BASE_64_FLAGS)
        }
    }
}
