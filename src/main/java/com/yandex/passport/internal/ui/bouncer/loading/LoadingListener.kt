package com.yandex.passport.internal.ui.bouncer.loading

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Where a loading screen reports that its content finished loading.
 */
interface LoadingListener {
    val channel: MutableSharedFlow<*>
}
