package com.yandex.passport.internal.sloth

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.sloth.dependencies.SlothSessionDependencies
import com.yandex.passport.sloth.dependencies.UrlProvider
import java.util.Optional
import javax.inject.Inject

/**
 * Builds the host dependencies of a sloth session from the process component: the page URLs
 * (through the passport URL use cases), the external-link check, the app's page parameters, the
 * base URLs, the UI language and the event reporting.
 */
class SlothDependenciesFactory @Inject internal constructor(
    private val coroutineDispatchers: CoroutineDispatchers,
    /** Bound by SlothModule over the URL use cases. */
    private val urlProvider: Optional<UrlProvider>,
    private val externalUrlChecker: SlothExternalUrlCheckerImpl,
    private val webParamsProvider: SlothWebParamsProviderImpl,
    private val baseUrlProvider: SlothBaseUrlProviderImpl,
    private val languageProvider: LanguageProvider,
    private val eventReporter: SlothEventReporter,
) {
    /** A new set of dependencies for one session. */
    fun create(): SlothSessionDependencies = SlothSessionDependencies(
        coroutineDispatchers = coroutineDispatchers,
        urlProvider = urlProvider.orElse(null),
        externalUrlChecker = externalUrlChecker,
        webParamsProvider = webParamsProvider,
        baseUrlProvider = baseUrlProvider,
        languageProvider = languageProvider,
        eventListener = eventReporter,
    )
}
