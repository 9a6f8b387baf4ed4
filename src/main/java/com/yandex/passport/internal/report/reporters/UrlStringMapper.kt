/*
 * Returns the stored value string of a Url, usable as a plain function value.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.common.url.Url

internal object UrlStringMapper : (Url) -> String {

    override fun invoke(url: Url): String {
        return url.value
    }
}
