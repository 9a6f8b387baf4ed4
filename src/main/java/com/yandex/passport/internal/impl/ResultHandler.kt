package com.yandex.passport.internal.impl

import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.launch

/**
 * Activity-result callback of the UI API ([owner] is the PassportUiApiImpl) for the auto-login screen
 * (PassportContracts.resultContract): the parsed result goes to the api's accountResults. [kind] is the
 * selector of the shared callback object this stands for.
 */
class ResultHandler<T>(val kind: Int, val owner: Any) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        val api = owner as PassportUiApiImpl
        api.scope.launch { api.accountResults.emit(result) }
    }
}
