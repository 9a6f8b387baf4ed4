package com.yandex.passport.internal.di.component

import com.yandex.passport.internal.network.requester.ImageLoadingClient
import com.yandex.passport.internal.ui.bind_phone.BindPhoneHelper

/*
 * Services of the login screens that the process component hands out next to its own members. They
 * are built here from the component's members (their classes compile only with the login screens).
 */

/** The phone binding steps, over the component's backend clients, accounts and suggestion use cases. */
internal val PassportProcessGlobalComponent.bindPhoneHelper: BindPhoneHelper
    get() = BindPhoneHelper(
        clientChooser,
        accountsRetriever,
        accountsUpdater,
        suggestedLanguageUseCase,
        countrySuggestionUseCase,
        coroutineDispatchers,
    )

private val imageLoadingClients = HashMap<PassportProcessGlobalComponent, ImageLoadingClient>()

/** The avatar loader over the component's HTTP client; one per component, so its bitmap cache is shared. */
val PassportProcessGlobalComponent.imageLoadingClient: ImageLoadingClient
    get() = synchronized(imageLoadingClients) {
        imageLoadingClients.getOrPut(this) { ImageLoadingClient(okHttpClient) }
    }
