package com.yandex.passport.internal.ui.domik

import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.base.DomikState
import com.yandex.passport.internal.ui.util.EventLiveData

/**
 * The view model the login activity shares with its screens: screens ask it to show the next
 * screen ([showFragmentEvent]) and hand it the flow's result ([resultEvents]).
 */
class CommonViewModel : BaseViewModel() {

    val showFragmentEvent = EventLiveData<NavigationAction>()

    /** The same stream as [showFragmentEvent]. */
    val navigation: EventLiveData<NavigationAction> get() = showFragmentEvent

    val navigationAction: EventLiveData<NavigationAction> get() = showFragmentEvent

    val navigationEvent: EventLiveData<NavigationAction> get() = showFragmentEvent

    val resultEvents = EventLiveData<DomikResult>()

    /** The same stream as [resultEvents]. */
    val resultEvent: EventLiveData<DomikResult> get() = resultEvents

    /** The error codes the flow's screens showed, in order (handed back to the caller with the result). */
    val flowErrors: MutableList<String> = ArrayList()

    /** What the screens share while one of them works. */
    val domikState = DomikState()
}
