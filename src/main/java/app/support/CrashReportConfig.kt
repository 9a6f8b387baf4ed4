/*
 * Holds crash-report settings, copied once from a Builder, and stamps them onto each CrashReport
 * made from a message. The project name, version and upload scheduler are required by the builder.
 * The other fields are optional and stay null unless set before the config is built.
 */
package app.support

import app.report.CrashReport

class CrashReportConfig(builder: Builder) {

    val projectName: String = builder.projectName

    val uploadScheduler: UploadScheduler = builder.uploadScheduler

    val version: String = builder.version

    val environment: String? = builder.environment

    val sender: Sender? = builder.sender

    val appPackage: String? = builder.appPackage

    val extras: Extras? = builder.extras

    /**
     * Each call makes a new report that shares this config's values; the last two arguments come
     * in the order extras, then appPackage.
     */
    fun createReport(message: String): CrashReport {
        return CrashReport(
            message,
            uploadScheduler,
            projectName,
            version,
            environment,
            sender,
            extras,
            appPackage
        )
    }

    class Builder(
        val projectName: String,
        val version: String,
        val uploadScheduler: UploadScheduler
    ) {

        var environment: String? = null

        var sender: Sender? = null

        var appPackage: String? = null

        var extras: Extras? = null
    }

}
