package passport

import com.yandex.passport.api.PassportEnvironment
import okhttp3.OkHttpClient

/**
 * Account SDK configuration built at start-up from [PassportBuilder]: the app's client
 * credentials per SDK environment and the HTTP clients of the app process and the SDK process.
 */
class PassportConfig(
    val credentials: List<Triple<PassportEnvironment, String, String>>,
    val okHttpClient: OkHttpClient,
    val processOkHttpClient: OkHttpClient,
)
