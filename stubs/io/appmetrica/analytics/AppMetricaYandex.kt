// Stand-in for io.appmetrica.analytics.AppMetricaYandex (the AppMetrica flavour with RTM, not
// served here). Only the members the app calls; everything reported is kept in memory
// (AppMetricaLog), and the activation config and user are kept for a run to show.
package io.appmetrica.analytics

import android.content.Context
import java.util.UUID

object AppMetricaYandex {
    @Volatile
    var config: AppMetricaYandexConfig? = null
        private set

    @Volatile
    var userInfo: UserInfo? = null
        private set

    val errorEnvironment: MutableMap<String, String?> = LinkedHashMap()

    private val reporters = HashMap<String, RecordingReporter>()

    /** The startup identifiers of this device, made on the device the first time they are asked for. */
    private val startupParams: Map<String, String> by lazy {
        mapOf(
            IParamsCallback.APPMETRICA_DEVICE_ID to UUID.randomUUID().toString().replace("-", ""),
            IParamsCallback.APPMETRICA_UUID to UUID.randomUUID().toString().replace("-", ""),
        )
    }

    @JvmStatic
    fun initialize(context: Context, config: AppMetricaYandexConfig) {
        this.config = config
        AppMetricaLog.add(AppMetricaRecord("activate", context.packageName, null, apiKey = config.apiKey))
    }

    @JvmStatic
    fun getReporter(context: Context, apiKey: String): IReporterYandex =
        synchronized(reporters) { reporters.getOrPut(apiKey) { RecordingReporter(apiKey) } }

    @JvmStatic
    fun putErrorEnvironmentValue(key: String, value: String?) {
        synchronized(errorEnvironment) { errorEnvironment[key] = value }
    }

    @JvmStatic
    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        AppMetricaLog.add(AppMetricaRecord("user", userInfo?.userId, null))
    }

    @JvmStatic
    fun reportRtmEvent(event: RtmClientEvent) {
        AppMetricaLog.add(AppMetricaRecord("rtm-event", event.name, event.value))
    }

    @JvmStatic
    fun reportRtmError(event: RtmErrorEvent) {
        AppMetricaLog.add(AppMetricaRecord("rtm-error", event.additional ?: event.source, event.message))
    }

    /** Answers [callback] with the startup parameters named in [params] that the stand-in knows. */
    @JvmStatic
    fun requestStartupParams(context: Context, callback: IParamsCallback, params: List<String>) {
        AppMetricaLog.add(AppMetricaRecord("startup-params", context.packageName, params.joinToString(",")))
        callback.onReceive(IParamsCallback.Result(params.associateWith { startupParams[it] }))
    }
}
