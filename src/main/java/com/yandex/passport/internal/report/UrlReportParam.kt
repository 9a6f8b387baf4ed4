/*
 * Reports a URL string under the name "url"; the Uri constructor first converts through
 * Url.fromUri and keeps its value.
 */
package com.yandex.passport.internal.report

import android.net.Uri
import com.yandex.passport.common.url.Url

internal class UrlReportParam(private val url: String) : ReportParam {

    constructor(uri: Uri) : this(url = Url.fromUri(uri).value)

    override fun shouldSend(): Boolean = true

    override val name: String
        get() = "url"

    override val value: String
        get() = url
}
