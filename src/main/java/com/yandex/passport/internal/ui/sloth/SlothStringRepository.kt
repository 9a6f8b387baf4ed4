/*
 * Maps the sloth UI's string keys to passport string resources and reads the texts through the
 * application context; error codes sent by the page go to the error mapper instead. getString goes
 * through resolveId, so both always give the same resource for a key.
 */
package com.yandex.passport.internal.ui.sloth

import com.yandex.passport.R
import com.yandex.passport.common.util.ApplicationContextProvider
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.sloth.ui.string.StringKey
import com.yandex.passport.sloth.ui.string.StringRepository

/**
 * Texts of the sloth screen from the passport resources; error codes sent by the page map through
 * [errorMapper].
 */
class SlothStringRepository(private val errorMapper: AuthErrorMapper) : StringRepository {

    /**
     * The when has no else branch, so a new StringKey constant fails to compile until it gets a
     * resource here.
     */
    override fun resolveId(stringKey: StringKey): Int = when (stringKey) {
        StringKey.ERROR_CONNECTION_LOST -> R.string.passport_error_network
        StringKey.ERROR_UNEXPECTED -> R.string.passport_error_unknown
        StringKey.BACK_BUTTON -> R.string.passport_webview_back_button_text
        StringKey.ERROR_404 -> R.string.passport_webview_404_error_text
    }

    override fun resolveName(key: String): Int = errorMapper.errorMessage(key)

    override fun getString(stringKey: StringKey): String =
        ApplicationContextProvider.getContext().getString(resolveId(stringKey))
}
