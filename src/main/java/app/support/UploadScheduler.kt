package app.support

/** Schedules the upload of crash reports ([CrashReportConfig.uploadScheduler]). */
interface UploadScheduler
