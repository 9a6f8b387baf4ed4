package app.support

/** Extra fields attached to a crash report ([CrashReportConfig.extras]). */
interface Extras
