package com.yandex.passport.internal.ui.bouncer.sloth

import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import com.yandex.passport.internal.ui.sloth.SlothUiDependenciesFactory
import com.yandex.passport.sloth.SlothSessionBuilder
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.dependencies.CommandFactory
import com.yandex.passport.sloth.dependencies.SlothSessionDependencies
import com.yandex.passport.sloth.ui.SlothSlab
import com.yandex.passport.sloth.ui.SlothUiData
import com.yandex.passport.sloth.ui.dependencies.Mode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal class SlothComponent(
    private val dependenciesFactory: SlothUiDependenciesFactory,
    private val slothUiSettings: SlothDependencies,
    private val wishConsumer: SlothWishHandler,
    loginProperties: LoginProperties,
    passportProperties: Properties,
    private val sessionDependencies: () -> SlothSessionDependencies,
    private val commandFactory: CommandFactory?,
    private val scope: CoroutineScope,
) {
    /**
     * Decided by BouncerActivity.isFullscreen, which also takes the login properties, so it may
     * differ from the mode SlothDependencies derived.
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
        // Must run before create below, so the provider hands over this resolved mode rather than
        // its initial one.
        slothUiSettings.mode = mode
        dependenciesFactory.create(
            wishHandler = wishConsumer,
            dependenciesProvider = slothUiSettings,
        )
    }

    private var shownParams: SlothParams? = null

    // Cancelling it closes the session of the page shown.
    private var sessionJob: Job? = null

    /**
     * Shows the sloth page for [params] in the slab: a new session starts (in a child job of
     * [scope]) only when the params differ from those shown; the previous session is closed.
     */
    fun render(params: SlothParams): SlothSlab {
        val slab = sloth.value
        if (params != shownParams) {
            shownParams = params
            sessionJob?.cancel()
            val job = SupervisorJob(scope.coroutineContext[Job])
            sessionJob = job
            val session = SlothSessionBuilder().apply {
                this.params = params
                dependencies = sessionDependencies()
                commandFactory = this@SlothComponent.commandFactory
            }.build().createSession()
            session.start(scope.coroutineContext + job)
            slab.bind(SlothUiData(session.interactor))
        }
        return slab
    }
}
