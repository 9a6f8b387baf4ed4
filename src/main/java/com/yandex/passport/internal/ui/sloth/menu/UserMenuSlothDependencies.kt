/*
 * Assembles the user menu's sloth UI from activity-bound dependencies, the shared sloth settings
 * and the finish handler. The UI is built lazily, on first access.
 */
package com.yandex.passport.internal.ui.sloth.menu

import com.yandex.passport.internal.ui.bouncer.sloth.SlothDependencies
import com.yandex.passport.sloth.ui.dependencies.SlothUiDependencies
import di.SlothUiComponentBuilder

internal class UserMenuSlothDependencies(
    private val dependenciesFactory: UserMenuDependencies,
    val baseSlothUiSettings: SlothDependencies,
    private val wishConsumer: UserMenuFinishHandler,
) {
    /**
     * The component is built on the first read of dependencies.value, and later reads return that
     * same slothUi.
     */
    val dependencies = lazy {
        val builder = SlothUiComponentBuilder()
        // Arguments are positional. The finish handler fills the wish-handler slot, so a
        // successful or forced finish in the UI closes the activity.
        builder.dependencies = SlothUiDependencies(
            dependenciesFactory.activity,
            dependenciesFactory.stringRepository,
            wishConsumer,
            dependenciesFactory.orientationLocker,
            dependenciesFactory.coroutineScopes,
            dependenciesFactory.debugInformationDelegate,
            dependenciesFactory.slothNetworkStatus,
            baseSlothUiSettings,
        )
        builder.build().slothUi
    }
}
