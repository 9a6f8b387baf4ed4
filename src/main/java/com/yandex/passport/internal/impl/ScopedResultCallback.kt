package com.yandex.passport.internal.impl

import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.launch

/**
 * Activity-result callback of the UI API ([owner] is the PassportUiApiImpl) for the turbo-app sign-in
 * (PassportContracts.scopedResultContract): the parsed result goes to the api's cookieResults. [kind] is
 * the selector of the shared callback object this stands for.
 */
class ScopedResultCallback<T>(val kind: Int, val owner: Any) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        val api = owner as PassportUiApiImpl
        api.scope.launch { api.cookieResults.emit(result) }
    }
}
