package app.report

import app.support.Extras
import app.support.Sender
import app.support.UploadScheduler

/**
 * One crash report of the RTM crash reporter: the [message] with the project, version and
 * environment it happened in, who [sender] sends it, with which [extras], and the
 * [uploadScheduler] that uploads it.
 */
class CrashReport(
    val message: String,
    val uploadScheduler: UploadScheduler,
    val projectName: String,
    val version: String,
    val environment: String?,
    val sender: Sender?,
    val extras: Extras?,
    val appPackage: String?,
)
