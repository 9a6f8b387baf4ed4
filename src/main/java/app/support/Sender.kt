package app.support

/** Who sends a crash report ([CrashReportConfig.sender]). */
interface Sender
