package com.yandex.passport.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The [owner]'s view model of [modelClass]; [create] makes it on first use. */
object PassportViewModelFactory {
    @JvmStatic
    fun <T : ViewModel> from(owner: ViewModelStoreOwner, modelClass: Class<T>, create: () -> T): T =
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = create() as V
        })[modelClass]
}
