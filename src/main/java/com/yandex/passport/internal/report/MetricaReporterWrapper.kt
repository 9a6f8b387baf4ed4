/*
 * Sends report data to the injected analytics reporter and mirrors each item to the verbose log
 * when logging is enabled. Environment parameters are written one by one as name and value pairs.
 * Events are passed on with their parameter map unchanged.
 */
package com.yandex.passport.internal.report

import io.appmetrica.analytics.IReporterYandex
import logging.LogLevel
import logging.Logger
import javax.inject.Inject

class MetricaReporterWrapper @Inject constructor(iReporterInternal: IReporterYandex) : ReportSink {

	private val reporter = iReporterInternal

	/**
	 * Entries are written in list order under their name, and shouldSend is not checked here. The
	 * log line is built only when the logger controller is enabled.
	 */
	override fun reportEnvironment(params: ArrayList<ReportParam>) {
		for (param in params) {
			reporter.putAppEnvironmentValue(param.name, param.value)
			if (Logger.controller.isEnabled) {
				Logger.log(LogLevel.VERBOSE, "[ENVIRONMENT EVENT]", "${param.name}: ${param.value}")
			}
		}
	}

	/**
	 * The map goes to the reporter before logging, so the event is reported even when logging is
	 * turned off.
	 */
	override fun reportEvent(event: String, paramsMap: Map<String?, Any?>) {
		reporter.reportEvent(event, paramsMap)
		if (Logger.controller.isEnabled) {
			Logger.log(LogLevel.VERBOSE, "[METRICA EVENT]", "$event: $paramsMap")
		}
	}
}
