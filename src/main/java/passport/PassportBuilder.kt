package passport

import okhttp3.OkHttpClient

/**
 * Account SDK settings gathered at start-up: the client credentials per environment and the HTTP
 * clients for the app process and the SDK's own process.
 */
class PassportBuilder {
    val credentials: MutableList<Triple<YcPassportEnvironment, String, String>> = mutableListOf()
    lateinit var okHttpClient: OkHttpClient
    lateinit var processOkHttpClient: OkHttpClient
}
