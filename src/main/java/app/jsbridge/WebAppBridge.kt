/*
 * Exposes native Android features to JavaScript running in a WebView: each @JavascriptInterface
 * method decodes a JSON string with JsonCodec and then acts on the device, the security provider
 * or analytics. Asynchronous calls carry a callbackId, and a WebBridgePromise bound to that id and
 * the WebView resolves or rejects the page's pending call with a string result. PIN flows put
 * their promise into a holder, store that holder in a static slot of the PIN activity and then
 * start the activity, so the result arrives later from that activity. Several methods cast context
 * to YCMCMainActivity, Activity or SettingsListener, so a host that is not all three throws
 * ClassCastException in those calls.
 */
package app.jsbridge

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.verify.domain.DomainVerificationManager
import android.content.pm.verify.domain.DomainVerificationUserState
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast
import androidx.core.app.ShareCompat
import app.callbacks.SettingsListener
import app.json.JsonCodec
import app.models.AsyncOperation
import app.models.WebBridgePromise
import app.models.YCMCStubData
import app.nativemethods.AlertPayload
import app.nativemethods.DomainVerificationData
import app.nativemethods.FileOptions
import app.nativemethods.GetDomainVerificationDataParams
import app.nativemethods.ReportErrorData
import app.nativemethods.ReportEventData
import app.nativemethods.ShareTextPayload
import app.nativemethods.UrlOptions
import app.passport.CommonSettings
import app.passport.DeviceInfoProvider
import app.pin.PinRemovalHolder
import locator.AppProviders
import app.security.ConfirmOperationBridge
import app.security.ConfirmOperationData
import app.pin.PinSetupHolder
import androidx.browser.customtabs.CustomTabsIntent
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmClientEvent
import io.appmetrica.analytics.RtmErrorEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import passport.ColorStops
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity

/**
 * Keeps no state between calls apart from the three constructor values, so each bridge call builds
 * its own promise and helper objects.
 */
class WebAppBridge(val context: Context, val webView: WebView, val platformConfigProvider: DeviceInfoProvider) {

    @JavascriptInterface
    fun checkBiometryAuthEnabled(jsonData: String) {
        AppProviders.securityProvider.let { securityProvider ->
            val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<YCMCStubData>>(jsonData)
            // When callbackId is empty nothing is resolved, so the page's call never settles; the
            // same guard appears in most promise-based methods below.
            if (promisePayload.callbackId.isNotEmpty()) {
                // Boolean.toString sends the literal text "true" or "false", which the page has to
                // parse.
                WebBridgePromise(webView, promisePayload.callbackId)
                    .resolvePromise(securityProvider.isBiometryEnabled().toString())
            }
        }
    }

    @JavascriptInterface
    fun checkPINAuthEnabled(jsonData: String) {
        AppProviders.securityProvider.let { securityProvider ->
            val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<YCMCStubData>>(jsonData)
            if (promisePayload.callbackId.isNotEmpty()) {
                // Reads the raw preference flag instead of a provider method, and an unset key
                // counts as disabled.
                WebBridgePromise(webView, promisePayload.callbackId).resolvePromise(
                    securityProvider.preferences.getBoolean("YC_APP_PIN_CHECK_ENABLED", false).toString()
                )
            }
        }
    }

    @JavascriptInterface
    fun confirmOperation(jsonData: String) {
        // A fresh ConfirmOperationBridge is made for each call, so the state of an earlier
        // confirmation is never reused.
        val confirmOperationBridge = ConfirmOperationBridge(context, webView)

        val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<ConfirmOperationData>>(
            jsonData
        )
        if (promisePayload.callbackId.isNotEmpty()) {
            // The promise is attached before validation because the rejections below also go
            // through promiseHelper.
            confirmOperationBridge.promiseHelper = WebBridgePromise(webView, promisePayload.callbackId)
            val data = promisePayload.payload
            // A null and an empty operationId both fail the call without opening any screen.
            if (data.operationId.isNullOrEmpty()) {
                confirmOperationBridge.promiseHelper.rejectPromise("YC_ERROR_MISSED_OPERATION_ID")
            } else {
                // Stored on the bridge's result so that the PIN listener can report which
                // operation was confirmed.
                confirmOperationBridge.result.operationId = data.operationId
                // Uses the same preference key as checkPINAuthEnabled, so confirmation is possible
                // only after a PIN has been set up.
                if (!confirmOperationBridge.securityProvider.preferences.getBoolean("YC_APP_PIN_CHECK_ENABLED", false)) {
                    confirmOperationBridge.promiseHelper.rejectPromise("YC_ERROR_PIN_DISABLED")
                } else {
                    // This is a static slot set before the activity starts; a second confirmation
                    // started before the first one finishes overwrites it, and only the newer
                    // bridge receives the outcome.
                    YCMCEnterPINActivity.pinListener = confirmOperationBridge
                    (context as YCMCMainActivity).apply {
                        startActivity(Intent(this, YCMCEnterPINActivity::class.java).apply {

                            putExtra("IS_CONFIRM_OPERATION_MODE", true)
                            // The extra is added only for a non-empty title, so otherwise the PIN
                            // screen uses its own default title.
                            if (!data.customTitle.isNullOrEmpty()) {
                                putExtra("CUSTOM_TITLE", data.customTitle)
                            }
                            putExtra("IS_BIOMETRY_ALLOWED", data.isBiometryAllowed)
                        })
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun getDomainVerificationData(jsonData: String) {
        val promisePayload =
            JsonCodec.json.decodeFromString<GetDomainVerificationDataParams>(jsonData)
        if (promisePayload.callbackId.isNotEmpty()) {
            val promise = WebBridgePromise(webView, promisePayload.callbackId)
            // DomainVerificationManager exists only from Android 12 (API 31), so older devices get
            // three empty arrays rather than an error.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                promise.resolvePromise(
                    JsonCodec.json.encodeToString(
                        DomainVerificationData.serializer(),
                        DomainVerificationData(
                            arrayOf(), arrayOf(), arrayOf()
                        ),
                    )
                )
            } else {
                val dvm = context.getSystemService(DomainVerificationManager::class.java)
                // The user state is nullable, and the ?. chains below turn null into empty arrays.
                // Example: the map {a.com: VERIFIED, b.com: NONE} gives verified [a.com], selected
                // [] and none [b.com], always in that order.
                val dvus = dvm.getDomainVerificationUserState(context.packageName)

                promise.resolvePromise(
                    JsonCodec.json.encodeToString(
                        DomainVerificationData.serializer(),
                        DomainVerificationData(
                            dvus?.hostToStateMap?.filter { (_, stateInt) ->
                                stateInt == DomainVerificationUserState.DOMAIN_STATE_VERIFIED
                            }?.keys?.toTypedArray() ?: arrayOf(),
                            dvus?.hostToStateMap?.filter { (_, stateInt) ->
                                stateInt == DomainVerificationUserState.DOMAIN_STATE_SELECTED
                            }?.keys?.toTypedArray() ?: arrayOf(),
                            dvus?.hostToStateMap?.filter { (_, stateInt) ->
                                stateInt == DomainVerificationUserState.DOMAIN_STATE_NONE
                            }?.keys?.toTypedArray() ?: arrayOf(),
                        )
                    )
                )
            }
        }
    }

    @JavascriptInterface
    fun getPlatformConfig(): String {
        // Synchronous: the encoded string goes straight back as the JavaScript return value, and
        // the device info is rebuilt on every call.
        return JsonCodec.json.encodeToString(CommonSettings.serializer(), platformConfigProvider.buildDeviceInfo())
    }

    @JavascriptInterface
    fun getSupportedBiometryType(jsonData: String) {
        AppProviders.securityProvider.let { securityProvider ->
            val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<YCMCStubData>>(jsonData)
            if (promisePayload.callbackId.isNotEmpty()) {
                // The enum's toString sends the constant's name to the page.
                WebBridgePromise(webView, promisePayload.callbackId)
                    .resolvePromise(securityProvider.biometryStatus().toString())
            }
        }
    }

    @JavascriptInterface
    fun makeWebAppVisible(jsonData: String) {
        (context as YCMCMainActivity).apply {
            // While the error page is shown the splash stays in place and the WebView is not
            // revealed.
            if (!showingError) {
                // JavaScript interface methods run on a WebView background thread, and views may
                // only be changed on the UI thread.
                runOnUiThread{
                    splashScreen.let {
                        it.visibility = View.GONE
                        rootContainer.removeView(it)
                    }
                    showWebView()
                }
            }
        }
    }

    @JavascriptInterface
    fun openFile(jsonData: String) {
        val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<FileOptions>>(jsonData)
        val data = promisePayload.payload
        // Built even if callbackId is empty, so an empty id does not stop the download here.
        val promise = WebBridgePromise(webView, promisePayload.callbackId)
        val downloadUri = Uri.parse(data.url)

        // The allowlist comes from resources; each entry is matched by isHostMatching, and an
        // empty array rejects every URL.
        val hostsArray =
            context.resources.getStringArray(R.array.allowed_s3_hosts)

        var isHostAllowed = false

        // The loop stops at the first matching entry.
        for (index in 0 until hostsArray.size) {
            val host = hostsArray[index]
            if (isHostMatching(downloadUri.host, host)) {
                isHostAllowed = true
                break
            }
        }

        if (!isHostAllowed) {
            // A blocked URL is reported to both analytics sinks before the rejection, and nothing
            // is downloaded.
            AppMetrica.reportError("notAllowedHost", data.url)
            AppMetricaYandex.reportRtmError(
                RtmErrorEvent.newBuilder(data.url).withAdditional("notAllowedHost").build()
            )
            promise.rejectPromise("Not allowed host")
            return
        }

        val fileName: String? = data.filename
        // Precedence: explicit mime first, then the extension of filename, then the extension of
        // the URL. Example: mime null and filename "report.pdf" give extension "pdf" and type
        // "application/pdf"; an unknown extension leaves fileType null.
        val fileType =
            data.mime
                ?: MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName ?: data.url))

        val mType = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(
                downloadUri, fileType
            )
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        try {
            // Without a filename, URLUtil.guessFileName derives one from the URL and the resolved
            // type.
            val finalFileName =
                fileName ?: URLUtil.guessFileName(data.url, null, fileType)
            (context as SettingsListener).downloadFile(
                downloadUri, finalFileName, promise,
            )
        } catch (e: Exception) {
            // Catches any failure, including a host that is not a SettingsListener; the user sees
            // a toast and the page gets the rejection "Unknown error".
            val errorMessage = e.message ?: "Unknown error"
            AppMetrica.reportError("openFile", errorMessage, e)
            AppMetricaYandex.reportRtmError(
                RtmErrorEvent.newBuilder(errorMessage)
                    .withAdditional("openFile")
                    .withStacktrace(e.stackTraceToString())
                    .build()
            )

            Toast.makeText(context, context.getString(R.string.unknown_error), Toast.LENGTH_SHORT)
                .show()
            promise.rejectPromise("Unknown error")
        }
    }

    /**
     * Case-insensitive host check, and null or empty input never matches. An entry with a leading
     * dot matches only subdomains: ".example.com" accepts "a.example.com" but not "example.com". A
     * bare entry matches itself or any subdomain: "example.com" accepts "a.example.com" but not
     * "badexample.com", because the added "." is required.
     */
    private fun isHostMatching(requestHost: String?, allowedHost: String): Boolean {
        if (requestHost.isNullOrEmpty() || allowedHost.isEmpty()) return false
        val actual = requestHost.lowercase()
        val allowed = allowedHost.lowercase()
        return if (allowed.startsWith(".")) {
            actual.endsWith(allowed)
        } else {
            actual == allowed || actual.endsWith(".$allowed")
        }
    }

    @JavascriptInterface
    fun openURLInBrowser(jsonData: String) {
        val cl = ColorStops(context)
        with(JsonCodec.json.decodeFromString<UrlOptions>(jsonData)) {
            val url = Uri.parse(this.url)
            // External URLs go to whatever app handles ACTION_VIEW; otherwise ColorStops opens
            // them as a Custom Tab.
            if (external) {
                context.startActivity(Intent(Intent.ACTION_VIEW, url), null)
            } else {
                val browserOptions = CustomTabsIntent.Builder().build()
                // GlobalScope without a dispatcher runs on Dispatchers.Default and is not tied to
                // the activity's lifecycle.
                GlobalScope.launch {
                    cl.openCustomTab(
                        url, browserOptions
                    )
                }
            }
        }
    }

    @JavascriptInterface
    fun removeBiometryAuth(jsonData: String) {

        AppProviders.securityProvider.let { securityProvider ->
            val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<YCMCStubData>>(jsonData)
            if (promisePayload.callbackId.isNotEmpty()) {
                val promise = WebBridgePromise(webView, promisePayload.callbackId)
                // Disables biometry unconditionally and always answers "true" without reading the
                // setting back.
                securityProvider.setBiometryEnabled(false)
                promise.resolvePromise("true")
            }
        }
    }

    @JavascriptInterface
    fun removePINAuth(jsonData: String) {
        // A new holder per call carries the context and WebView that the removal result needs.
        val pinHolder = PinRemovalHolder(context = context, webView = webView)
        val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<YCMCStubData>>(jsonData)
        if (promisePayload.callbackId.isNotEmpty()) {
            pinHolder.promise = WebBridgePromise(webView, promisePayload.callbackId)
            val mainActivity = context as YCMCMainActivity
            val intent = Intent(mainActivity, YCMCEnterPINActivity::class.java)
                .putExtra("IS_CONFIRM_OPERATION_MODE", true)
                .putExtra("IS_BIOMETRY_ALLOWED", false)
            // Set before starting the activity; a later PIN flow replaces this listener.
            YCMCEnterPINActivity.pinListener = pinHolder
            mainActivity.startActivity(intent)
        }
    }

    @JavascriptInterface
    fun reportError(jsonData: String) {
        JsonCodec.json.decodeFromString<ReportErrorData>(jsonData).let { errorData ->
            val errorMessage = errorData.error["message"] ?: "Empty error message"
            // Created here, so its stack trace shows this bridge method rather than the page's
            // JavaScript; its message is the whole error map rendered as text.
            val errorThrowable = Throwable(errorData.error.toString())
            AppMetrica.reportError(errorData.name, errorMessage, errorThrowable)
            // The same error goes to AppMetrica and to the RTM reporter, with the JavaScript error
            // name as the source.
            AppMetricaYandex.reportRtmError(
                RtmErrorEvent.newBuilder(errorThrowable.message ?: "Unknown error")
                    .withAdditional(errorMessage)
                    .withSource(errorData.name)
                    .withStacktrace(errorThrowable.stackTraceToString())
                    .build()
            )
        }
    }

    @JavascriptInterface
    fun reportEvent(jsonData: String) {
        // data is turned into text with toString, so both sinks receive the same string.
        JsonCodec.json.decodeFromString<ReportEventData>(jsonData).let { eventData ->
            AppMetrica.reportEvent(
                eventData.message,
                eventData.data.toString()
            )
            AppMetricaYandex.reportRtmEvent(
                RtmClientEvent.newBuilder(eventData.message, eventData.data.toString()).build()
            )
        }
    }

    @JavascriptInterface
    fun setupBiometryAuth(jsonData: String) {
        AppProviders.securityProvider.let { securityProvider ->
            val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<YCMCStubData>>(jsonData)
            if (promisePayload.callbackId.isNotEmpty()) {
                val promise = WebBridgePromise(webView, promisePayload.callbackId)
                // the first biometry status means biometry can't be set up
                if (securityProvider.biometryStatus().ordinal == 0) {
                    promise.resolvePromise("false")
                } else {
                    securityProvider.setBiometryEnabled(true)
                    // Resolves with the value read back after enabling, so the page sees the
                    // stored state rather than an assumed success.
                    promise.resolvePromise(
                        securityProvider.isBiometryEnabled()
                            .toString()
                    )
                }
            }
        }
    }

    @JavascriptInterface
    fun setupPINAuth(jsonData: String) {
        val pinHolder = PinSetupHolder()
        val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<YCMCStubData>>(jsonData)
        if (promisePayload.callbackId.isNotEmpty()) {
            pinHolder.promise = WebBridgePromise(webView, promisePayload.callbackId)
            // Static callback slot: starting a second setup before the first finishes replaces the
            // first holder.
            YCMCSetPinActivity.resultCallback = pinHolder
            context.startActivity(Intent(context, YCMCSetPinActivity::class.java))
        }
    }

    @JavascriptInterface
    fun shareText(jsonData: String) {
        val data = JsonCodec.json.decodeFromString<ShareTextPayload>(jsonData)
        // Null, empty and whitespace-only text are ignored silently, and no promise is involved.
        if (data.text.isNullOrBlank()) {
            return
        } else {
            with(context as Activity) {
                // startChooser always shows the system share sheet rather than a default app.
                ShareCompat.IntentBuilder(this)
                    .setType("text/plain")
                    .setText(data.text)
                    .startChooser()
            }
        }
    }

    @JavascriptInterface
    fun showAlert(jsonData: String) {
        val promisePayload = JsonCodec.json.decodeFromString<AsyncOperation<AlertPayload>>(jsonData)
        val alertData = promisePayload.payload
        // The promise is built even when callbackId is empty.
        val promise = WebBridgePromise(webView, promisePayload.callbackId)

        AlertDialog.Builder(context)
            .setTitle(alertData.title)
            .setMessage(alertData.message)
            .setCancelable(false)
            .setPositiveButton(
                if (alertData.defaultActionTitle.length > 0) alertData.defaultActionTitle else "Ok"
            ) { dialog, whichButton ->
                promise.resolvePromise("")
                dialog.dismiss()
            }
            .apply {
                // The negative button exists only when a cancel title is given; pressing it
                // rejects with an empty string.
                if (alertData.cancelActionTitle.length > 0) {
                    setNegativeButton(
                        alertData.cancelActionTitle
                    ) { dialog, whichButton ->
                        promise.rejectPromise("")
                        dialog.dismiss()
                    }
                }
            }.show()
    }

    @JavascriptInterface
    fun showErrorPage() {
        (context as SettingsListener).onError()
    }

    @JavascriptInterface
    fun showOpenByDefaultSettings() {
        // Below Android 12 nothing happens and the page gets no feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The "package:" URI opens the settings page for this app's own package.
            context.startActivity(
                Intent(
                    Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS,
                    Uri.parse("package:" + context.packageName)
                )
            )
        }
    }

    @JavascriptInterface
    fun showToast(message: String?) {
        // Takes the raw message rather than JSON, and skips null or empty text.
        if (!message.isNullOrEmpty()) {
            Toast.makeText(
                context,
                message,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * Takes no payload and returns nothing; the host activity's onLogout does the switch.
     */
    @JavascriptInterface
    fun switchAccount() {
        // The loading dialog is a view change, so the call is posted to the UI thread.
        (context as Activity).runOnUiThread { (context as SettingsListener).onLogout() }
    }
}
