package com.yandex.passport.sloth.dependencies

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.ui.lang.LanguageProvider

/**
 * What a sloth session needs from its host: where the pages live and how to build their URLs,
 * what opens outside, the page parameters of the app, the language and where events go.
 */
class SlothSessionDependencies(
    val coroutineDispatchers: CoroutineDispatchers,
    /** Null while the host binds none: then only the pages under the base URL open. */
    val urlProvider: UrlProvider?,
    val externalUrlChecker: SlothExternalUrlChecker,
    val webParamsProvider: SlothEnvironment,
    val baseUrlProvider: SlothBaseUrlProvider,
    val languageProvider: LanguageProvider,
    val eventListener: SlothEventListener,
)
