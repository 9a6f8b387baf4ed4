package com.yandex.passport.internal.report

/**
 * The package of the application that opened something (a browser for a URL), under the name
 * "package_name".
 */
internal class PackageName(private val packageName: String) : ReportParam {

    override fun shouldSend(): Boolean = true

    override val name: String
        get() = "package_name"

    override val value: String
        get() = packageName
}
