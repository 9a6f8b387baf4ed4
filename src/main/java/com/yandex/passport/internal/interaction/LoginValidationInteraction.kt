package com.yandex.passport.internal.interaction

import androidx.lifecycle.MutableLiveData
import com.yandex.passport.internal.network.backend.requests.LoginValidationRequest
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.legacy.lx.Cancelable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Checks a login the user types for a new account against the backend (/1/bundle/validate/login/)
 * and posts where the check stands to [state]; a newer [validate] cancels the running one.
 */
class LoginValidationInteraction internal constructor(
    private val loginValidationRequest: LoginValidationRequest,
) : BaseInteraction() {

    /** Ordered as the login screens read it: unknown, checking, free, taken or invalid. */
    enum class ValidationStatus { INDETERMINATE, PROGRESS, VALID, INVALID }

    /** [errorMessage] is the backend's error code when [status] is INVALID. */
    data class ValidationResult(
        val status: ValidationStatus,
        val errorMessage: String?,
    )

    val state = MutableLiveData<ValidationResult>()

    /** The check that runs now, if any. */
    var subscription: Cancelable? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun validate(track: DomikTrack, login: String) {
        subscription?.cancel()
        if (login.isEmpty()) {
            state.postValue(ValidationResult(ValidationStatus.INDETERMINATE, null))
            return
        }
        state.postValue(ValidationResult(ValidationStatus.PROGRESS, null))
        val job = scope.launch {
            val params = LoginValidationRequest.Params(track.environment, track.requireTrackId(), login)
            loginValidationRequest.execute(params).fold(
                onSuccess = { error ->
                    state.postValue(
                        if (error == null) ValidationResult(ValidationStatus.VALID, null)
                        else ValidationResult(ValidationStatus.INVALID, error)
                    )
                },
                onFailure = { state.postValue(ValidationResult(ValidationStatus.INVALID, it.message ?: "unknown error")) }
            )
        }
        subscription = object : Cancelable {
            override fun cancel() = job.cancel()
        }
    }
}
