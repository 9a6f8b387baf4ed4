package app.passport

import android.content.Context

/** Gives screens the application context for device services (e.g. the vibrator on a wrong PIN). */
class DeviceProvider(val context: Context)
