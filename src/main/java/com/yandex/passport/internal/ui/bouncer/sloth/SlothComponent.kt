/*
 * Builds the sloth slab lazily and binds it to sessions for the bouncer screen. The display mode
 * is fixed at construction from both property sets. It is written into the shared
 * SlothDependencies just before the factory runs. render reuses that single slab and rebinds it
 * only when a different session object arrives.
 */
package com.yandex.passport.internal.ui.bouncer.sloth

import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import com.yandex.passport.internal.ui.sloth.SlothUiDependenciesFactory
import com.yandex.passport.sloth.SlothSession
import com.yandex.passport.sloth.ui.SlothSlab
import com.yandex.passport.sloth.ui.SlothUiData
import com.yandex.passport.sloth.ui.dependencies.Mode

internal class SlothComponent(
    private val dependenciesFactory: SlothUiDependenciesFactory,
    private val slothUiSettings: SlothDependencies,
    private val wishConsumer: SlothWishHandler,
    loginProperties: LoginProperties,
    passportProperties: Properties,
) {
    /**
     * Fixed once per component; BouncerActivity.isFullscreen sees both property sets, unlike
     * SlothDependencies, which starts from passportProperties alone.
     */
    private val mode: Mode =
        if (BouncerActivity.isFullscreen(
                properties = passportProperties,
                loginProperties = loginProperties,
            )
        ) Mode.Fullscreen
        else Mode.Regular

    // Built on first access, after the settings got the resolved mode.
    val sloth = lazy {
        // Overwrites the mode SlothDependencies set from its own properties, so the factory reads
        // this component's mode.
        slothUiSettings.mode = mode
        dependenciesFactory.create(
            wishHandler = wishConsumer,
            dependenciesProvider = slothUiSettings,
        )
    }

    private var shownSession: SlothSession? = null

    /**
     * Shows the pages of [session] (started by StartSlothMiddleware) in the slab; the slab is
     * bound again only for another session.
     */
    fun render(session: SlothSession): SlothSlab {
        val slab = sloth.value
        // Reference check: an equal but distinct session object still causes a rebind.
        if (session !== shownSession) {
            shownSession = session
            slab.bind(SlothUiData(session.interactor))
        }
        return slab
    }
}
