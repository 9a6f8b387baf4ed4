package com.yandex.passport.internal.sloth.webauthn

import android.app.Activity
import android.content.Intent
import android.util.Base64
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.fido.common.Transport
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
import u2.q_2
import utils.referenceDelegate
import utils.registerForResult

/**
 * WebAuthN client backed by the Google FIDO API client. Each operation needs an activity from
 * setActivity, and returns a failure when none is set.
 */
class GoogleApiClientWebAuthN : WebAuthNClient {

    private var activity: FragmentActivity? by referenceDelegate()

    override fun setActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    /**
     * Only a missing activity is returned as a failure here. An exception from the awaited
     * availability task is thrown to the caller.
     */
    override suspend fun isAvailable(): Result<Boolean> {
        val activity = this.activity
            ?: return Result.failure(IllegalStateException("Can't sign in without activity"))
        return Result.success(
            s2.a_2.a(activity)
                .b(
                    0,
                    h2.p_2.a()
                        .apply {
                            a = p1.a_2()
                            c = arrayOf(s2.b_2.b)
                            d = 5411
                        }
                        .a()
                )
                .await()
        )
    }

    /**
     * Ids and the challenge arrive as unpadded URL-safe base64 and are decoded first. The timeout
     * turns from milliseconds into whole seconds and truncates, so 1500 ms becomes 1.0.
     */
    override suspend fun register(request: CheckConnectionMiddleware): Result<q_2> {
        val activity = this.activity
            ?: return Result.failure(IllegalStateException("Can't sign in without activity"))

        val fidoApiClient = s2.a_2.a(activity)

        val credentialOptions = u2.r_2(
            u2.v_2(request.rp.id, request.rp.name, null),
            u2.x_2(
                decodeBase64(request.user.id),
                request.user.name,
                "",
                request.user.displayName
            ),
            decodeBase64(request.challenge),
            request.pubKeyCredParams.map {
                u2.t_2(it.type, it.alg)
            },
            request.timeout?.let { TimeUnit.MILLISECONDS.toSeconds(it.toLong()).toDouble() },
            request.excludeCredentials?.map {
                u2.s_2(
                    it.type,
                    decodeBase64(it.id),
                    it.transports?.map { Transport.a(it) }
                )
            },
            request.authenticatorSelection?.let { selection ->
                u2.k_2(
                    selection.attachment?.let { u2.b_2.a(it) }?.a,
                    selection.requireResidentKey,
                    null,
                    selection.userVerification?.let { u2.z_2.a(it) }?.a
                )
            },
            null,
            null,
            request.attestation?.let { u2.c_2.a(it) }?.a,
            null
        )

        // This call and the base64 decoding above run outside the try, so their exceptions reach
        // the caller instead of becoming Result.failure.
        val intentSender = fidoApiClient
            .b(
                0,
                h2.p_2
                    .a()
                    .apply {
                        a = T0.k_2(fidoApiClient, credentialOptions)
                        d = 5407
                    }
                    .a()
            )
            .await()
            .intentSender

        // Every Exception below is logged and returned as Result.failure. CancellationException is
        // an Exception too, so cancelling the wait is also returned as a failure and not rethrown.
        return try {
            // A new launcher is registered on each call. The result resumes the continuation only
            // while it is active, so a result arriving after cancellation is dropped.
            val activityResult =
                suspendCancellableCoroutine<IntentResult> { continuation ->
                    val launcher = registerForResult(
                        activity,
                        IntentContract(
                            Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra(
                                    "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST",
                                    IntentSenderRequest(intentSender, null, 0, 0)
                                )
                        )
                    ) { result ->
                        if (continuation.isActive) {
                            continuation.resume(result)
                        }
                    }
                    launcher.launch(Unit)
                    // Cancelling the waiting coroutine unregisters the launcher.
                    continuation.invokeOnCancellation { launcher.unregister() }
                }
            val status = activityResult.code.value
            val extra = activityResult.data?.getByteArrayExtra("FIDO2_CREDENTIAL_EXTRA")

            // Any status other than RESULT_OK, such as the user dismissing the dialog, ends up as
            // a CancellationException failure.
            if (status != Activity.RESULT_OK) {
                throw CancellationException("Cancelled during login")
            } else if (extra == null) {
                // An OK status that carries no credential bytes counts as an error.
                error("Error trying to authenticate")
            }

            Result.success(
                j2.d_2.a(extra, q_2.CREATOR)
            )
        } catch (e: Exception) {
            // Logging is skipped when the logger is disabled.
            if (LogTag.logger.isEnabled()) {
                LogTag.log(LogLevel.ERROR, null, "Error register with WebAuthN", e)
            }
            Result.failure(e)
        }
    }

    /**
     * Follows the same flow as register, with options built from the challenge, rpId and allowed
     * credentials. Timeout truncation and failure handling are the same.
     */
    override suspend fun signIn(request: CountParam): Result<q_2> {
        val activity = this.activity
            ?: return Result.failure(IllegalStateException("Can't sign in without activity"))

        val fidoApiClient = s2.a_2.a(activity)

        val credentialOptions = u2.u_2(
            decodeBase64(request.challenge),
            request.timeout?.let { TimeUnit.MILLISECONDS.toSeconds(it.toLong()).toDouble() },
            request.rpId.also { i2.l_2.h(it) },
            request.allowCredentials?.map {
                u2.s_2(
                    it.type,
                    decodeBase64(it.id),
                    it.transports?.map { Transport.a(it) }
                )
            },
            null,
            null,
            null,
            null,
            null
        )

        val intentSender = fidoApiClient
            .b(
                0,
                h2.p_2
                    .a()
                    .apply {
                        a = i1.c_2(fidoApiClient, credentialOptions)
                        d = 5408
                    }
                    .a()
            )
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
                                    IntentSenderRequest(intentSender, null, 0, 0)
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
                j2.d_2.a(extra, q_2.CREATOR)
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
         * Decodes URL-safe base64 with no padding or line breaks: "AQID" gives bytes 1, 2, 3.
         * Malformed input throws IllegalArgumentException.
         */
        fun decodeBase64(encoded: String): ByteArray {
            return Base64.decode(encoded, BASE_64_FLAGS)
        }
    }
}
