package com.yandex.passport.internal.ui.authsdk

import androidx.lifecycle.ViewModel
import com.yandex.passport.internal.ui.util.EventLiveData

/**
 * Activity-scoped events of the auth SDK screen: the fragment posts them, the hosting activity
 * observes them (the result to return, a retry after an error, the user's allow).
 */
internal class AuthSdkEventsViewModel : ViewModel() {
    val resultEvent = EventLiveData<SourceParam>()
    val retryEvent = EventLiveData<Unit>()
    val allowEvent = EventLiveData<Unit>()
}
