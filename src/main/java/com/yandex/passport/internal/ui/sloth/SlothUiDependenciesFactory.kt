package com.yandex.passport.internal.ui.sloth

import android.app.Activity
import com.yandex.passport.sloth.ui.SlothSlab
import com.yandex.passport.sloth.ui.dependencies.SlothDependencies
import com.yandex.passport.sloth.ui.dependencies.WishHandler
import com.yandex.passport.sloth.ui.string.StringRepository

/**
 * Builds the sloth page UI of a host screen: the page's wishes go to the host's handler, its look
 * comes from the host's settings.
 */
internal class SlothUiDependenciesFactory(
    private val activity: Activity,
    private val stringRepository: StringRepository,
) {
    fun create(wishHandler: WishHandler, dependenciesProvider: SlothDependencies): SlothSlab =
        SlothSlab(activity, stringRepository, wishHandler, dependenciesProvider)
}
