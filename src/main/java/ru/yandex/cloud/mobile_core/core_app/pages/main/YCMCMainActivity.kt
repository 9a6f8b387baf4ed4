/*
 * Hosts the console page in a WebView and links it to native features: a JS bridge, file picking
 * with camera capture, file downloads, delivery of push notifications and deep links, and logout.
 * onCreate builds the settings provider, the API client and the WebView wiring. onResume checks
 * connectivity and refreshes the network fallback config, then either opens the login screen or
 * hands the session check to DeferredActionRunnable. Results come back through onActivityResult,
 * onRequestPermissionsResult and a download broadcast receiver. Pending file-chooser and download
 * requests wait in fields between the request and its result, and the handling path clears them
 * once it runs.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.main

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.models.ApiClient
import app.models.AppErrorType
import app.models.Deeplink
import app.models.FeatureEvent
import app.models.FeatureManager
import app.models.FileDownloader
import app.models.LogoutAction
import app.models.UnsubscribeAction
import app.models.WebBridgePromise
import auth.AuthType
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.SettingsListener
import app.http.NetworkFallbackListener
import app.jsbridge.WebAppBridge
import app.jsbridge.WebErrorClient
import app.main.MainScreen
import app.main.ui.DeferredActionRunnable
import app.main.ui.FederationAuthCheck
import app.main.ui.FileChooserClient
import app.main.ui.PassportAuthUrlRequest
import app.nativemethods.ConfirmationListener
import android.view.ViewGroup
import kotlin.jvm.internal.Ref
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import locator.AppProviders
import app.ui.tasks.ModalDialog
import app.jsbridge.FileChooserMode
import app.jsbridge.MediaCaptureHandler
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmClientEvent
import io.appmetrica.analytics.RtmErrorEvent
import io.appmetrica.analytics.UserInfo
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import app.passport.DeviceInfoProvider
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.error.YCMCErrorActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import utils.sendWebEvent

class YCMCMainActivity : AppCompatActivity(), SettingsListener, MainScreen, ConfirmationListener, NetworkFallbackListener {
    /**
     * Shared providers come from AppProviders when the activity is constructed, so they exist
     * before onCreate.
     */
    internal val authProvider = AppProviders.authProvider
    val passportProvider = AppProviders.passportProvider
    val securityProvider = AppProviders.securityProvider
    /**
     * These three stay null until onCreate sets them; the getters below throw instead of returning
     * null, so any use before onCreate fails loudly.
     */
    private var settingsProvider: DeviceInfoProvider? = null
    private var ycApiClient: ApiClient? = null
    private var webView: WebView? = null
    /**
     * Assigned in onCreate from the layout and hidden by showWebView once the page is ready.
     */
    lateinit var splashScreen: FrameLayout
    /**
     * Set by onLogout; onBackPressed hides it and clears it before anything else reacts to back.
     */
    var loaderDialog: ModalDialog? = null
    private var downloadManager: DownloadManager? = null
    /**
     * Hold a file-chooser request while the file permission is asked; onRequestPermissionsResult
     * reads both and onActivityResult clears them.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fileChooserParams: WebChromeClient.FileChooserParams? = null
    /**
     * Describe the download started by downloadFile until a permission result (real or synthetic)
     * consumes it; downloadCallback is the page's promise and is settled by whichever path
     * finishes the download.
     */
    private var pendingUri: Uri? = null
    private var pendingFileName: String? = null
    private var downloadCallback: WebBridgePromise? = null
    /**
     * Updated only through onFallbackChanged.
     */
    var fallbackEnabled = false
    /**
     * Last deep link from a VIEW intent, also copied to the settings tag for a page that has not
     * loaded yet.
     */
    private var deepLinkUrl: String? = null
    /**
     * Flags for the splash overlay and for an error screen in front of this activity.
     */
    var splashVisible = true
    var showingError = false

    /**
     * Bundle key under which onSaveInstanceState stores the current account uid for
     * onRestoreInstanceState.
     */
    private val accountUidKey = "selectedAccountUid"
    /**
     * Distinct request codes let onActivityResult and onRequestPermissionsResult route each result
     * to its own branch.
     */
    private val filePickerRequestCode = 2
    val filePermissionRequestCode = 3
    private val downloadPermissionRequestCode = 4
    private val errorRequestCode = 5
    private val storagePermissionRequestCode = 6
    /**
     * Id of the DownloadManager job from the pre-Android-10 path; the receiver uses it to find
     * that job's row.
     */
    private var downloadId: Long? = 0L

    /**
     * Settles the page's promise for downloads queued through DownloadManager; registered in
     * onCreate and unregistered in onDestroy.
     */
    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                // downloadManager is set only in the DownloadManager branch of
                // onRequestPermissionsResult, so until such a download is queued this receiver
                // does nothing.
                downloadId?.let { id ->
                    downloadManager?.let { manager ->
                        val query = DownloadManager.Query().setFilterById(id)
                        // use closes the cursor whether or not a row is found.
                        manager.query(query).use { cursor ->
                            if (cursor.moveToFirst()) {
                                // Only successful and failed states are handled; any other status
                                // leaves the promise pending.
                                when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                    DownloadManager.STATUS_SUCCESSFUL -> {
                                        downloadCallback?.resolvePromise(null)
                                        Toast.makeText(
                                            this@YCMCMainActivity,
                                            getString(R.string.ycmc_download_show_saved_share),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        downloadCallback = null
                                    }
                                    DownloadManager.STATUS_FAILED -> {
                                        downloadCallback?.rejectPromise("Download failed")
                                        downloadCallback = null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the provider set in onCreate, throwing an UninitializedPropertyAccessException if
     * called earlier.
     */
    fun getSettingsProvider(): DeviceInfoProvider {
        return settingsProvider
            ?: throw UninitializedPropertyAccessException("lateinit property settingsProvider has not been initialized")
    }

    fun getWebView(): WebView {
        return webView
            ?: throw UninitializedPropertyAccessException("lateinit property webView has not been initialized")
    }

    fun getApiClient(): ApiClient {
        return ycApiClient
            ?: throw UninitializedPropertyAccessException("lateinit property ycApiClient has not been initialized")
    }

    /**
     * The API level 33 requirement comes from the RECEIVER_NOT_EXPORTED flag used below.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ycmc_activity_main)
        webView = findViewById(R.id.webview_main)
        splashScreen = findViewById(R.id.splash_screen)
        // The settings provider has to exist first: the API client, the bridge and the web client
        // are all built from it.
        settingsProvider = DeviceInfoProvider.Factory.getInstance(resources, this)
        ycApiClient = ApiClient(getSettingsProvider(), this)
        getWebView().settings.apply {
            // The console page runs scripts and uses DOM storage, so both are turned on before any
            // page loads.
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // The bridge object appears on the page's window under BRIDGE_NAME; WebView applies added
        // interfaces from the next page load, so this runs before any URL is loaded.
        getWebView().addJavascriptInterface(WebAppBridge(this, getWebView(), getSettingsProvider()), BRIDGE_NAME)
        getWebView().webViewClient = WebErrorClient(getSettingsProvider(), this)
        getWebView().webChromeClient = FileChooserClient(this)

        FirebaseApp.initializeApp(this)

        // Not exported, so only broadcasts from inside the app or the system reach the receiver.
        registerReceiver(
            downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            RECEIVER_NOT_EXPORTED
        )

        // Analytics are tied to the stored account; a null or blank id clears the user info
        // instead.
        val initialUserId = getSettingsProvider().getAccountInfo().userId
        if (initialUserId.isNullOrBlank()) {
            AppMetricaYandex.setUserInfo(null)
        } else {
            AppMetricaYandex.setUserInfo(UserInfo(initialUserId))
        }

        // Handles a launch from a notification tap or a link; onNewIntent repeats both for later
        // intents.
        handleNotificationIntent(getSettingsProvider())
        handleDeepLink(getSettingsProvider())

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A successful task with a null token stops here without storing anything.
                val token = task.result ?: return@addOnCompleteListener
                getSettingsProvider().setFcmToken(token)

                // The WebView is touched only on the main thread, and the event is sent only when
                // a page has been loaded (url non-null); otherwise the token just stays in the
                // settings provider.
                runOnUiThread {
                    if (getWebView().url != null) {
                        sendWebEvent(
                            getWebView(),
                            getResources().getString(R.string.ycmc_on_update_fcm_message),
                            token
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws if the receiver is not registered; the failure is only
        // reported, so destruction still finishes.
        try {
            unregisterReceiver(downloadCompleteReceiver)
        } catch (e: Exception) {
            var reason = e.message
            if (reason == null) {
                reason = "Unknown error"
            }
            AppMetrica.reportError(
                "Unable to unregister receiver",
                reason,
                e
            )
            AppMetricaYandex.reportRtmError(
                RtmErrorEvent.newBuilder(reason)
                    .withAdditional("Unable to unregister receiver")
                    .withStacktrace(e.stackTraceToString())
                    .build()
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the activity's intent so both handlers below, which read intent, see the new
        // one instead of the launch intent.
        setIntent(intent)
        handleNotificationIntent(getSettingsProvider())
        handleDeepLink(getSettingsProvider())
    }

    override fun onBackPressed() {
        // An open loader dialog takes the back press first: it is hidden and dropped, and the page
        // is left as is.
        loaderDialog?.let {
            it.hide()
            loaderDialog = null
            return
        }
        // Otherwise back walks the WebView history and only leaves the activity when there is
        // none.
        if (getWebView().canGoBack()) {
            getWebView().goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == filePickerRequestCode) {
            // fileChooserState holds the page's callback and the paths of any camera capture set
            // up by openFileChooser.
            val state = fileChooserState
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    // Passing null tells WebView the chooser was cancelled.
                    state.filePathCallback?.onReceiveValue(null)
                }
                Activity.RESULT_OK -> {
                    if (state.filePathCallback != null) {
                        val clipData = data?.clipData
                        val dataString = data?.dataString
                        // Result order: several picked items (clipData), then one picked URI
                        // (dataString), then a camera capture. For example, a photo taken with the
                        // camera gives no data, so the image path is checked and used if its file
                        // has bytes.
                        val results: Array<Uri> = when {
                            clipData != null -> {
                                val results = mutableListOf<Uri>()
                                for (i in 0 until clipData.itemCount) {
                                    val uri = clipData.getItemAt(i).uri
                                    results.add(uri)
                                }
                                results.toTypedArray()
                            }
                            dataString != null -> {
                                arrayOf(Uri.parse(dataString))
                            }
                            // No capture was prepared, so an empty array is returned.
                            state.imagePath == null && state.videoPath == null -> {
                                arrayOf()
                            }
                            else -> {
                                val captureUri = state.imagePath?.let { Uri.parse(it as String) }
                                val videoUri = state.videoPath?.let { Uri.parse(it as String) }
                                val capturePath = captureUri?.path
                                val videoPath = videoUri?.path
                                when {
                                    // A capture intent is prepared for image and video alike, so
                                    // the non-empty file shows which one was recorded; the image
                                    // is tried first.
                                    captureUri != null && capturePath != null && File(capturePath).length() > 0 -> {
                                        arrayOf(captureUri)
                                    }
                                    videoUri != null && videoPath != null && File(videoPath).length() > 0 -> {
                                        arrayOf(videoUri)
                                    }
                                    else -> {
                                        arrayOf()
                                    }
                                }
                            }
                        }
                        // The callback takes one value, so it is cleared right after use.
                        state.filePathCallback?.onReceiveValue(results)
                        state.filePathCallback = null
                    }
                }
                else -> {
                    state.filePathCallback = null
                }
            }
            // The activity-level copies kept for the permission step are dropped as well.
            filePathCallback = null
            fileChooserParams = null
        } else if (requestCode == errorRequestCode) {
            // Result of the error screen: OK only clears the error flag, while cancel shows the
            // WebView.
            when (resultCode) {
                Activity.RESULT_OK -> showingError = false
                Activity.RESULT_CANCELED -> showWebView()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Permission asked before opening the file chooser; the result only decides whether
            // camera intents are offered.
            filePermissionRequestCode -> {
                // A grant counts only if the first result is granted; an empty array means the
                // request was interrupted.
                val granted = grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                // Without both stored values there is no page request to answer, so nothing opens.
                if (filePathCallback != null && fileChooserParams != null) {
                    openFileChooser(
                        filePathCallback!!,
                        fileChooserParams!!,
                        granted
                    )
                }
            }

            // Path for Android 10 and later (downloadFile calls it directly) and for real storage
            // results: the file is fetched through the API client and written to MediaStore
            // Downloads.
            storagePermissionRequestCode -> {
                if (grantResults.isEmpty() ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        this,
                        getString(R.string.ycmc_download_show_no_permission),
                        Toast.LENGTH_SHORT
                    ).show()
                    // On refusal the page's promise is rejected and both analytics services get
                    // the error.
                    downloadCallback?.rejectPromise("No permission")
                    AppMetrica.reportError(
                        "DownloadManagerWriteExternalStorage",
                        "No permission"
                    )
                    AppMetricaYandex.reportRtmError(RtmErrorEvent.newBuilder("No permission")
                        .withAdditional("DownloadManagerWriteExternalStorage")
                        .build())
                } else {
                    // The request's values are taken here, so a later download cannot change them.
                    val requestUri = pendingUri
                    // A null file name becomes an empty string when passed to FileDownloader.
                    val requestFileName = pendingFileName
                    val callback = downloadCallback
                    pendingUri = null
                    pendingFileName = null
                    // The network work runs off the main thread; every page or Toast update goes
                    // back through runOnUiThread.
                    GlobalScope.launch {
                        try {
                            // getCSRFToken runs the FileDownloader action, which calls the lambda
                            // below with the response body, a file name and a third value.
                            getApiClient().getCSRFToken(
                                FileDownloader(
                                    requestUri.toString(),
                                    getApiClient(),
                                    { body, fileName, error ->
                                        // Saves the downloaded body into the public Downloads collection
                                        var savedUri: Uri? = null
                                        if (body != null) {
                                            val values = ContentValues()
                                            // Only the display name is set; MediaStore picks the
                                            // location inside Downloads.
                                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                                            val uri = contentResolver.insert(
                                                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                                values
                                            )
                                            if (uri != null) {
                                                // use closes the stream after copying; savedUri is
                                                // set only when a stream was opened, so a null
                                                // stream counts as a failure.
                                                contentResolver.openOutputStream(uri).use { stream ->
                                                    if (stream != null) {
                                                        // Copies in 8192-byte chunks straight from the
                                                        // response stream without holding the whole file in
                                                        // memory.
                                                        body.byteStream().copyTo(stream, 8192)
                                                        savedUri = uri
                                                    }
                                                }
                                            }
                                        }
                                        // The result is reported to the page on the main thread:
                                        // resolved only when bytes were written.
                                        runOnUiThread {
                                            if (savedUri != null) {
                                                callback?.resolvePromise(null)
                                                Toast.makeText(
                                                    this@YCMCMainActivity,
                                                    getString(R.string.ycmc_download_show_saving, fileName),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            } else {
                                                // The third value is the response's Content-Type,
                                                // not an error text.
                                                callback?.rejectPromise("Download failed")
                                            }
                                            // Cleared here and not inside the callback, because
                                            // the failure branch also ends the request.
                                            downloadCallback = null
                                        }
                                    },
                                    requestFileName.orEmpty()
                                )
                            )
                        } catch (e: Exception) {
                            // A thrown exception is shown and settles the captured promise on the
                            // main thread, then both analytics services get the reason.
                            runOnUiThread {
                                Toast.makeText(
                                    this@YCMCMainActivity,
                                    "Error",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // A failed request (refused, missing file, no host) settles the page's promise too.
                                callback?.rejectPromise("Download failed")
                                downloadCallback = null
                            }
                            var reason = e.message
                            if (reason == null) {
                                reason = "Unknown error"
                            }
                            AppMetrica.reportError(
                                "Main_download_file",
                                reason,
                                e
                            )
                            AppMetricaYandex.reportRtmError(
                                RtmErrorEvent.newBuilder(reason)
                                    .withAdditional("Main_download_file")
                                    .withStacktrace(e.stackTraceToString())
                                    .build()
                            )
                        }
                    }
                }
            }

            // Path for Android 9 and earlier after the real storage permission result; the system
            // DownloadManager does the download.
            downloadPermissionRequestCode -> {
                if (grantResults.isEmpty() ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        this,
                        getString(R.string.ycmc_download_show_no_permission),
                        Toast.LENGTH_SHORT
                    ).show()
                    downloadCallback?.rejectPromise("No permission")
                    AppMetrica.reportError(
                        "DownloadManagerWriteExternalStorage",
                        "No permission"
                    )
                    AppMetricaYandex.reportRtmError(
                        RtmErrorEvent.newBuilder("No permission")
                            .withAdditional("DownloadManagerWriteExternalStorage")
                            .build()
                    )
                } else {
                    // The request downloads pendingUri into the public Downloads folder under
                    // pendingFileName and shows a notification once the download completes.
                    val request = DownloadManager.Request(pendingUri).apply {
                        setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        )
                        setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            pendingFileName
                        )
                    }
                    // Keeping the manager and the job id lets downloadCompleteReceiver look the
                    // job up when it finishes and settle downloadCallback.
                    downloadManager = this.getSystemService(DOWNLOAD_SERVICE) as DownloadManager?
                    downloadId = downloadManager?.enqueue(request)
                    Toast.makeText(
                        this,
                        getString(R.string.ycmc_download_show_saving, pendingFileName),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Runs after both branches, so the pending request is dropped whether it was
                // granted or refused.
                pendingUri = null
                pendingFileName = null
            }
        }
    }

    /**
     * Restores the account saved by onSaveInstanceState as the passport library's current account.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            // getLong returns 0 when the key is absent, so the uid check skips restoring when
            // nothing was saved.
            val uid = savedInstanceState.getLong(accountUidKey)
            if (uid > 0) {
                // The uid is built for the production passport environment.
                val environment = com.yandex.passport.internal.Environment.from(
                    com.yandex.passport.api.StandardPassportEnvironment.PRODUCTION.value
                )
                val trackId = com.yandex.passport.internal.entities.Uid.of(environment, uid)
                // setCurrentAccount runs in a coroutine; its errors go to handlePassportError just
                // like errors in building the uid.
                GlobalScope.launch {
                    try {
                        passportProvider.setCurrentAccount(trackId)
                        val userId = trackId.toString()
                        AppMetricaYandex.setUserInfo(
                            if (!userId.isNullOrBlank()) UserInfo(userId) else null
                        )
                    } catch (e: Exception) {
                        handlePassportError(e)
                    }
                }
            }
        } catch (e: Exception) {
            handlePassportError(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // The device counts as online only with a validated internet network on Wi-Fi, cellular,
        // Ethernet, Bluetooth or VPN; anything else shows the no-connection error screen.
        val connectivityManager = getSystemService(
            Context.CONNECTIVITY_SERVICE,
        ) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
        if (capabilities != null &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
            (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
        ) {
            GlobalScope.launch {
                // Stays null if an exception fires before the fallback check, and null leads to
                // the session check, as false does.
                var hasApiFallback: Boolean? = null
                try {
                    val fallbackConfig = FeatureManager.instance.networkFallbackConfig
                    // Both fallbacks are turned on for the current config before the request, so
                    // the config request itself can use them.
                    fallbackConfig?.isCertificatesFallbackEnabled = true
                    fallbackConfig?.isDnsFallbackEnabled = true
                    // When a new config arrives it replaces the shared FeatureManager and the API
                    // client is rebuilt so it uses the new config.
                    getApiClient().getNetworkFallbackConfig { featureManager: FeatureManager ->
                        FeatureManager.instance = featureManager
                        ycApiClient = ApiClient(getSettingsProvider(), this@YCMCMainActivity)
                    }
                    hasApiFallback = authProvider.isApiFallbackEnabled()
                } catch (e: Exception) {
                    var reason = e.message
                    if (reason == null) {
                        reason = "Unknown error"
                    }
                    AppMetrica.reportError(
                        "getNetworkFallbackConfig",
                        reason,
                        e
                    )
                    AppMetricaYandex.reportRtmError(
                        RtmErrorEvent.newBuilder(reason)
                            .withAdditional("getNetworkFallbackConfig")
                            .withStacktrace(e.stackTraceToString())
                            .build()
                    )
                    // After a failure both fallbacks are turned off and the client is rebuilt to
                    // match.
                    val fallbackConfig = FeatureManager.instance.networkFallbackConfig
                    fallbackConfig?.isCertificatesFallbackEnabled = false
                    fallbackConfig?.isDnsFallbackEnabled = false
                    ycApiClient = ApiClient(getSettingsProvider(), this@YCMCMainActivity)
                }
                runOnUiThread {
                    if (hasApiFallback == true) {
                        // With the API fallback on, the login screen opens with type 2 and the
                        // session check is skipped.
                        openLoginScreen(2)
                    }
                }
                // Without the fallback the session is checked and the console opened (or the
                // login / PIN screen shown) on the main thread.
                if (hasApiFallback != true) {
                    // isAuthorized is read on the background thread; the result travels in a
                    // BooleanRef to DeferredActionRunnable, which runs on the main thread with 0
                    // as its second argument.
                    val isAuthenticated = Ref.BooleanRef()
                    isAuthenticated.element = authProvider.isAuthorized()
                    runOnUiThread(DeferredActionRunnable(isAuthenticated, 0, this@YCMCMainActivity))
                }
            }
        } else {
            val intent = Intent(
                this@YCMCMainActivity,
                YCMCErrorActivity::class.java,
            ).also {
                it.putExtra("type", AppErrorType.NO_CONNECTION)
            }
            // Uses errorRequestCode, so the result returns to onActivityResult: OK clears
            // showingError and cancel shows the page.
            startActivityForResult(intent, errorRequestCode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // runBlocking holds the main thread until the passport library returns the current
        // account; with no account nothing is stored.
        runBlocking {
            passportProvider.getCurrentAccount()?.let {
                outState.putLong(accountUidKey, it.uid.value)
            }
        }
    }

    /**
     * Fields are filled first because both paths, the direct call below and the permission result,
     * read them from the activity.
     */
    override fun downloadFile(uri: Uri, fileName: String, callback: WebBridgePromise) {
        pendingUri = uri
        pendingFileName = fileName
        downloadCallback = callback
        // From Android 10 on, Downloads takes the file through MediaStore without the storage
        // permission (the manifest asks for it only up to Android 9, so a request is refused).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onRequestPermissionsResult(
                storagePermissionRequestCode,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                intArrayOf(PackageManager.PERMISSION_GRANTED),
            )
            return
        }
        // On older versions the answer arrives in onRequestPermissionsResult under
        // downloadPermissionRequestCode, which takes the DownloadManager path.
        androidx.core.app.ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            downloadPermissionRequestCode,
        )
    }

    override fun onFeatureError(event: FeatureEvent) {
        // The page is hidden (still in the layout) while the error screen is on top.
        showingError = true
        getWebView().visibility = View.INVISIBLE
        openErrorScreen(this)
    }

    override fun onFallbackChanged(enabled: Boolean) {
        fallbackEnabled = enabled
    }

    override fun onLogout() {
        // The dialog is shown at once; logout then replaces its content with a loader indicator.
        loaderDialog = ModalDialog(this).apply {
            setMessage(resources.getString(R.string.ycmc_loading))
            show()
        }
        if (loaderDialog == null) {
            return
        }
        runOnUiThread {
            // On success the login screen opens with type 1.
            loaderDialog?.let { dialog ->
                logout(dialog) { openLoginScreen(1) }
            }
        }
    }

    override fun onUrlLoaded(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        // A loaded URL that contains baseUrl anywhere keeps the splash visible; only pages outside
        // it reveal the WebView here.
        if (!url.contains(getSettingsProvider().baseUrl)) {
            showWebView()
        }
    }

    override fun onUrlChanged(url: String?) {}

    override fun onError() {
        openErrorScreen(this)
    }

    /**
     * Opens the generic error screen; the result returns to onActivityResult through
     * errorRequestCode.
     */
    private fun openErrorScreen(context: YCMCMainActivity) {
        val errorIntent = Intent(
            context,
            YCMCErrorActivity::class.java,
        ).also {
            it.putExtra("type", AppErrorType.DEFAULT)
        }
        context.startActivityForResult(errorIntent, context.errorRequestCode)
    }

    fun logout(
        dialog: ModalDialog,
        onLoggedOut: () -> Unit
    ) {
        // Swaps the dialog's content for its loader indicator while the requests run.
        dialog.customView?.visibility = View.GONE
        dialog.loaderIndicator.visibility = View.VISIBLE

        // Two steps, each behind a CSRF token: unsubscribe from notifications, then log out on the
        // server with a redirect to the logout success page. onLoggedOut runs on the main thread
        // only after the second step.
        GlobalScope.launch {
            try {
                val client = getApiClient()
                val unsubscribeUrl = client.config.baseUrl + "/api/notifications/unsubscribe"
                client.getCSRFToken(UnsubscribeAction(client, unsubscribeUrl) {
                    // After unsubscribing from notifications, log out on the server
                    val apiClient = getApiClient()
                    val settings = apiClient.config
                    val redirectUrl = "${settings.baseUrl}/logout/success"
                    // appendQueryParameter encodes the redirect URL, so its slashes and colon stay
                    // inside the query value.
                    val logoutUrl = Uri.parse(settings.baseUrl + "/auth/logout").buildUpon()
                        .appendQueryParameter("redirectUrl", redirectUrl)
                        .build()
                        .toString()
                    apiClient.getCSRFToken(LogoutAction(logoutUrl, apiClient, redirectUrl) {
                        runOnUiThread { onLoggedOut() }
                    })
                })
                // Analytics user info is cleared once getCSRFToken returns for the unsubscribe
                // step.
                AppMetricaYandex.setUserInfo(null)
            } catch (e: Exception) {
                var reason = e.message
                if (reason == null) {
                    reason = "Unknown error"
                }
                AppMetrica.reportError("ERROR_TO_UNSUBSCRIBE", reason, e)
                AppMetricaYandex.reportRtmError(
                    RtmErrorEvent.newBuilder(reason)
                        .withAdditional("ERROR_TO_UNSUBSCRIBE")
                        .withStacktrace(e.stackTraceToString())
                        .build()
                )
                // On failure only the loader dialog is hidden; the user stays in the console.
                runOnUiThread { dialog.hide() }
            }
        }
    }

    fun handlePassportError(e: Exception) {
        // Compares exact classes, so a subclass of a listed exception goes to the else branch.
        when (e.javaClass) {
            com.yandex.passport.api.exception.MasterAccountNotFoundException::class.java,
            com.yandex.passport.api.exception.UidNotFoundException::class.java,
            com.yandex.passport.api.exception.MissingCredentialsException::class.java,
            com.yandex.passport.api.exception.ClientTokenException::class.java,
            com.yandex.passport.api.exception.AutoLoginAccountNotFoundException::class.java -> {
                // Errors meaning no usable account or credentials send the user to the login
                // screen with type 1.
                openLoginScreen(1)
            }

            else -> {
                val reason = e.message ?: "Unknown error"
                AppMetrica.reportError("onPassportApiErrorReceived", reason, e)
                AppMetricaYandex.reportRtmError(RtmErrorEvent.newBuilder(reason)
                    .withAdditional("onPassportApiErrorReceived")
                    .withStacktrace(e.stackTraceToString())
                    .build())
                // Any other passport error is reported and shows the generic error screen.
                openErrorScreen(this)
            }
        }
    }

    fun openLoginScreen(type: Int) {
        val intent = Intent(
            this@YCMCMainActivity,
            YCMCLoginActivity::class.java,
        ).apply {
            // Type 0 puts a null authType extra; any other value goes through AuthType.toAuthType.
            putExtra("authType", if (type != 0)
                AuthType.toAuthType(type) else null
            )
        }
        // Clears the auth provider before the login screen starts; finish removes this activity
        // from the back stack.
        authProvider.clear()
        startActivity(intent)
        finish()
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun handleNotificationIntent(settings: DeviceInfoProvider) {
        val intent = intent
        // The extra key comes from a string resource; a missing or blank value means the intent
        // did not come from a notification.
        val notificationData = intent.getStringExtra(
            getResources().getString(R.string.ycmc_jsapi_notification_extra),
        )
        if (notificationData.isNullOrBlank()) {
            return
        }
        try {
            // The payload is stored as a JSON object; text that is not a JSON object throws and is
            // reported with the raw text.
            settings.notificationPayload = Json.parseToJsonElement(notificationData).jsonObject
        } catch (e: Exception) {
            val reason = e.message ?: "Unknown error"
            AppMetrica.reportError(
                "ERROR_TO_PARSE_NOTIFICATION",
                notificationData,
                e
            )
            AppMetricaYandex.reportRtmError(
                RtmErrorEvent.newBuilder(reason)
                    .withAdditional(notificationData)
                    .withSource("ERROR_TO_PARSE_NOTIFICATION")
                    .withStacktrace(e.stackTraceToString())
                    .build()
            )
        }
        // The page event and both analytics events send the raw string whether or not parsing
        // succeeded; the page gets it only if a URL is loaded.
        if (getWebView().url != null) {
            sendWebEvent(
                getWebView(),
                getResources().getString(R.string.ycmc_platform_event_notification_opened),
                notificationData
            )
        }
        AppMetrica.reportEvent(
            resources.getString(R.string.ycmc_event_notification_opened),
            notificationData
        )
        AppMetricaYandex.reportRtmEvent(
            RtmClientEvent.newBuilder(
                resources.getString(R.string.ycmc_event_notification_opened),
                notificationData
            ).build()
        )
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun handleDeepLink(settings: DeviceInfoProvider) {
        // Only VIEW intents carrying data count as deep links.
        val isViewIntent = intent?.action == Intent.ACTION_VIEW
        if (!isViewIntent) {
            return
        }
        val intentData = intent?.data
        if (intentData == null) {
            return
        }
        deepLinkUrl = intentData.toString()
        // Stored in the settings tag too, so the link is not lost when no page is loaded yet and
        // the event below is skipped.
        settings.tag = deepLinkUrl
        if (getWebView().url == null) {
            return
        }
        // The page receives the link serialized as a Deeplink object.
        val deeplinkEventData = Json.encodeToString(
            Deeplink.serializer(),
            Deeplink(deepLinkUrl.orEmpty())
        )
        sendWebEvent(
            getWebView(),
            getResources().getString(R.string.ycmc_platform_event_deeplink_opened),
            deeplinkEventData
        )
    }

    /**
     * Builds a system chooser for a WebView file input: a GET_CONTENT picker for the accepted
     * types plus camera intents for images and video when permission was granted. The result comes
     * back in onActivityResult under filePickerRequestCode.
     */
    fun openFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams,
        hasPermission: Boolean
    ) {
        val pm = packageManager
        val takePictureIntent: Intent?
        val takeVideoIntent: Intent?
        val state = fileChooserState
        state.filePathCallback = filePathCallback

        val acceptTypes = params.acceptTypes
        var mimeType: String? = "*/*"
        var extraMimeTypes: Array<String>? = null
        var allowImages: Boolean
        var allowVideo: Boolean
        val allowMultiple: Boolean
        if (acceptTypes.isNotEmpty()) {
            val acceptTypesSet = HashSet<String>()
            allowImages = false
            allowVideo = false
            mimeType = null
            acceptTypesLoop@ for (acceptType in params.acceptTypes) {
                // The pattern splits on a comma followed by at most one space.
                val splitTypes = acceptType.split(Regex(", ?+"))
                for (type in splitTypes) {
                    acceptTypesSet.add(type)
                    when (type) {
                        "", "*/*" -> {
                            allowImages = true
                            allowVideo = true
                            mimeType = "*/*"
                            break@acceptTypesLoop
                        }
                        "image/*" -> allowImages = true
                        "video/*" -> allowVideo = true
                    }
                }
            }
            if (mimeType == null) {
                mimeType = acceptTypesSet.singleOrNull() ?: "*/*"
                extraMimeTypes = acceptTypesSet.toTypedArray()
            }
            // Multiple selection is offered only when the page asked for it and gave accept types.
            allowMultiple = params.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        } else {
            allowImages = true
            allowVideo = true
            allowMultiple = false
        }

        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = mimeType
        extraMimeTypes?.let { contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, it) }
        if (allowMultiple) {
            contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        // Camera intents need the permission result and a matching accepted type;
        // createCaptureIntent also records the capture path in fileChooserState.
        takePictureIntent = if (hasPermission && allowImages) {
            state.createCaptureIntent(this, pm, FileChooserMode.IMAGE)
        } else {
            null
        }

        takeVideoIntent = if (hasPermission && allowVideo) {
            state.createCaptureIntent(this, pm, FileChooserMode.VIDEO)
        } else {
            null
        }

        // Null entries are dropped, so the chooser shows only the capture options that were built.
        val intentArray = listOfNotNull(takePictureIntent, takeVideoIntent).toTypedArray()

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
        startActivityForResult(chooserIntent, filePickerRequestCode)
    }

    /**
     * Reveals the page and removes the splash overlay.
     */
    fun showWebView() {
        getWebView().visibility = View.VISIBLE
        splashScreen.visibility = View.GONE
        splashVisible = false
    }

    /**
     * Built with the activity, so it exists before any lifecycle callback that reads it.
     */
    private val fileChooserState = MediaCaptureHandler()

    /** Container of the splash and the console web view. */
    val rootContainer: ViewGroup
        get() = findViewById(R.id.ycmc_main_root)

    /**
     * Result of the PIN screen opened by the session check: a confirmed PIN opens the console,
     * a refused one closes the app.
     */
    override fun confirm(confirmed: Boolean) {
        if (!confirmed) {
            finish()
            return
        }
        // An auth type of 1 runs PassportAuthUrlRequest; any other runs FederationAuthCheck. Both
        // run in a coroutine on this activity.
        if (authProvider.getAuthType() == 1) {
            GlobalScope.launch { PassportAuthUrlRequest(this@YCMCMainActivity).invokeSuspend() }
        } else {
            GlobalScope.launch { FederationAuthCheck(this@YCMCMainActivity).invokeSuspend() }
        }
    }

    /** After logout: the account login. */
    class OpenLoginCallback(private val activity: YCMCMainActivity) : () -> Unit {
        override fun invoke() {
            // Passes 1, so the login intent carries AuthType.toAuthType(1).
            activity.openLoginScreen(1)
        }
    }

    /** After logout: the start of the login, where a new account can be made. */
    class OpenRegistrationCallback(private val activity: YCMCMainActivity) : () -> Unit {
        override fun invoke() {
            // Passes 0, so the login intent carries a null authType extra.
            activity.openLoginScreen(0)
        }
    }

    /**
     * BRIDGE_NAME is the name onCreate passes to addJavascriptInterface.
     */
    companion object {
        /** Name of the JS bridge object on the page's window. */
        const val BRIDGE_NAME = "YCMCNativeBridge"
    }
}
