/*
 * Builds the user menu screen's component from the process component and the screen's config. It
 * holds the sloth parameters of the menu page and a controller over the screen's views. Fields are
 * set in the order they are declared, so properties is checked first. The strings, settings and
 * dependencies exist before the sloth view and controller that take them. The theme in the
 * properties sets both the page's theme and the screen's style.
 */
package com.yandex.passport.internal.ui.sloth.menu

import com.yandex.passport.R
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.common.properties.SlothFlags
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.sloth.SlothMappers
import com.yandex.passport.internal.sloth.SlothUtils
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.bouncer.model.SlothNetworkStatus
import com.yandex.passport.internal.ui.bouncer.sloth.SlothDependencies
import com.yandex.passport.internal.ui.sloth.SlothDebugInformationDelegate
import com.yandex.passport.internal.ui.sloth.SlothOrientationLocker
import com.yandex.passport.internal.ui.sloth.SlothStringRepository
import com.yandex.passport.internal.ui.sloth.SlothThemeResource
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.data.SlothScreen

/** Makes the user menu screen's component from the process component's services ([UserMenuComponentImpl]). */
internal fun PassportProcessGlobalComponent.createUserMenuActivityComponent(config: UserMenuConfig): UserMenuComponent =
    UserMenuComponentImpl(this, config)

/**
 * The user menu screen's parts: the menu page of the properties' environment in their theme, and
 * its views (the sloth page over the status views, under the toolbar).
 */
internal class UserMenuComponentImpl(
    global: PassportProcessGlobalComponent,
    config: UserMenuConfig,
) : UserMenuComponent {

    // Without properties in the config, construction fails with IllegalArgumentException; every
    // later field reads them.
    private val properties = requireNotNull(config.properties) { "no userMenuProperties provided" }

    override val params = SlothParams(
        SlothScreen.UserMenu(SlothMappers.convertTheme(properties.theme)),
        SlothUtils.environment(properties.environment),
        null,
        SlothFlags(),
    )

    // The sloth view and the controller share this one repository, so both resolve texts the same
    // way.
    private val strings = SlothStringRepository(AuthErrorMapper())

    // Only DARK picks the dark style; every other theme gets the light one.
    private val settings = SlothDependencies(
        config.progressProperties,
        SlothThemeResource(
            if (properties.theme == PassportTheme.DARK) R.style.Passport_Theme_Dark else R.style.Passport_Theme_Light
        ),
        global.properties,
    )

    private val dependencies = UserMenuDependencies(
        config.activity,
        strings,
        global.coroutineScopes,
        SlothOrientationLocker(config.activity),
        SlothDebugInformationDelegate(config.activity),
        SlothNetworkStatus(config.activity),
    )

    private val slothView = UserMenuSlothView(
        UserMenuSlothDependencies(dependencies, settings, UserMenuFinishHandler(config.activity)),
        config.activity,
        strings,
    )

    // The sloth view's root goes below the toolbar in UserMenuUi.
    override val uiController = UserMenuUiController(UserMenuUi(config.activity, slothView.root), slothView, strings)
}
