package com.yandex.passport.internal.sloth

import android.net.Uri
import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.sloth.dependencies.SlothBaseUrlProvider
import com.yandex.passport.sloth.dependencies.SlothExternalUrlChecker
import javax.inject.Inject

/**
 * A page link opens outside the sloth (in the browser) when it leaves the passport frontend: its
 * host is none of the environments' web login hosts, or it is not http(s) at all (mailto:, tel:,
 * market:...).
 */
internal class SlothExternalUrlCheckerImpl @Inject constructor(
    private val baseUrlProvider: SlothBaseUrlProvider,
) : SlothExternalUrlChecker {

    override fun isExternalUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme == "about" || scheme == "javascript" || scheme == "data") return false
        if (scheme != "http" && scheme != "https") return true
        val host = uri.host?.lowercase() ?: return false
        return AccountEnvironment.entries.none { environment ->
            Uri.parse(baseUrlProvider.getBaseUrl(environment).value).host?.lowercase() == host
        }
    }
}
