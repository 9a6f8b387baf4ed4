/*
 * Hosts the app's web UI in a WebView and connects it to Android: it passes notification and
 * deep-link intents to the page as web events, serves the page's file chooser, saves downloaded
 * files, and sends errors, login and logout to other screens. onCreate sets up the views, the
 * settings provider, the API client and a download-complete receiver, then handles the launching
 * intent; onNewIntent repeats that handling for later intents. A download request stores its URI,
 * name and promise in fields and asks for storage permission, and onRequestPermissionsResult reads
 * those fields back. Background work runs in GlobalScope coroutines and reports back by posting
 * runnables to the UI thread. Each request code links a startActivityForResult or permission
 * request to its branch in onActivityResult or onRequestPermissionsResult.
 */
package ru.yandex.cloud.pages.main

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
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

import androidx.core.app.ActivityCompat

import b.a.a.a.k_2

import com.google.firebase.iid.FirebaseInstanceId
import com.yandex.metrica.YandexMetrica
import com.yandex.passport.api.f_2

import d.b.c.g_2

import java.io.File
import java.util.HashSet

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import cloud.app.core.WebEvents
import cloud.app.core.account.AccountSwitcher
import cloud.app.core.api.FileDownloadRequest
import cloud.app.core.api.LogoutRequest
import cloud.app.core.api.UnsubscribeRequest
import cloud.app.core.api.YcApiClient
import cloud.app.core.dialogs.ModalDialog
import cloud.app.core.model.AuthType
import cloud.app.core.model.DeepLink
import cloud.app.core.model.ErrorInfo
import cloud.app.core.model.FeatureManager
import cloud.app.core.model.MainInterface
import cloud.app.core.model.PromiseHelper
import cloud.app.core.pages.error.AppErrorType
import cloud.app.core.pages.main.DownloadErrorRunnable
import cloud.app.core.pages.main.DownloadFinishedRunnable
import cloud.app.core.pages.main.FeatureLoadedRunnable
import cloud.app.core.pages.main.FileUploader
import cloud.app.core.pages.main.HideLoaderRunnable
import cloud.app.core.pages.main.LogoutCallback
import cloud.app.core.pages.main.MediaKind
import cloud.app.core.pages.main.ShowAccountSwitchRunnable
import cloud.app.core.pages.main.TokenRegistrationListener
import cloud.app.core.pages.pin.PinResultListener
import cloud.app.core.settings.AccountSettings
import cloud.app.core.settings.AppPreferences
import cloud.app.core.settings.SettingsProvider
import cloud.app.core.web.WebEventListener

import ru.yandex.cloud.CloudApplication
import ru.yandex.cloud.R
import ru.yandex.cloud.pages.enter_pin.EnterPINActivity
import ru.yandex.cloud.pages.error.ErrorActivity
import ru.yandex.cloud.pages.login.LoginActivity

/**
 * Open so that subclasses can override the intent handlers, createEnterPinIntent and
 * setSplashVisible. Fields below carry download and chooser state from the call that starts a
 * request to the callback that finishes it.
 */
open class MainActivity : g_2(), MainInterface, WebEventListener, PinResultListener {

    private lateinit var passportApi: f_2
    lateinit var ycApiClient: YcApiClient
    lateinit var webView: WebView
    private lateinit var splashScreen: FrameLayout
    lateinit var settingsProvider: SettingsProvider
    private lateinit var fileUploader: FileUploader
    /**
     * Stays null until the downloadStoragePermissionRequestCode branch fetches the system service;
     * the receiver ignores broadcasts while it is null.
     */
    private var downloadManager: DownloadManager? = null

    /**
     * Set in onErrorReceived and cleared only when ErrorActivity returns RESULT_OK.
     */
    private var errorShown = false
    /**
     * Read by the chooser-permission branch to reopen the chooser; cleared with fileChooserParams
     * after every chooser result.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    /**
     * Set by requestFileDownload and cleared once a permission result consumes it, so a pending
     * download is lost if another request overwrites it first.
     */
    private var pendingDownloadUri: Uri? = null
    private var pendingDownloadFileName: String? = null
    /**
     * Rejected on permission denial here, or settled by DownloadCompleteReceiver, which then
     * clears it so it cannot be settled twice.
     */
    private var downloadPromiseHelper: PromiseHelper? = null
    private var accountSwitchDialog: ModalDialog? = null
    /**
     * Starts from the stored preference in onCreate and is overwritten by setLoading.
     */
    private var loading: Boolean = false

    private val featureConfig: AppPreferences = CloudApplication.component().preferences()
    private val accountRepository: AccountSettings = CloudApplication.component().accountSettings()

    /**
     * Recorded even when the WebView has no URL yet, in which case no deeplink event is
     * dispatched.
     */
    var deeplinkUrl: String? = null

    private val selectedAccountUidKey = "selectedAccountUid"
    /**
     * Request codes must stay distinct, because each value selects one branch in onActivityResult
     * or onRequestPermissionsResult.
     */
    private val fileChooserRequestCode = 2
    private val storagePermissionForChooserRequestCode = 3
    private val downloadStoragePermissionRequestCode = 4
    private val storagePermissionRequestCode = 6
    private val errorActivityRequestCode = 5
    /**
     * Starts at 0 rather than null; until an enqueue happens, the receiver's downloadManager null
     * check is what stops it from querying.
     */
    private var downloadId: Long? = 0
    private var splashVisible = true
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private val downloadReceiver = DownloadCompleteReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        this.setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        passportApi = CloudApplication.component().passportApi()
        webView = findViewById<WebView>(R.id.webview_main)
        splashScreen = findViewById<FrameLayout>(R.id.splash_screen)
        // settingsProvider must exist before the YcApiClient that takes it.
        settingsProvider = SettingsProvider.create(resources, this)
        fileUploader = FileUploader()
        ycApiClient = YcApiClient(settingsProvider, this)
        loading = CloudApplication.component().preferences().loading

        val sharedPreferences = d.t.a.a(this)
        val notificationIdKey = getString(R.string.app_notification_id_key)

        // Registered before any download can be enqueued, so completion broadcasts are not missed.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        YandexMetrica.setUserProfileID(settingsProvider.account().userId)
        // Both handlers read webView.url, so webView must be assigned first; before a page has
        // loaded they only store the notification or deep-link URL and dispatch nothing.
        handleNotificationIntent(settingsProvider)
        handleDeepLinkIntent(settingsProvider)

        val firebaseInstanceId = FirebaseInstanceId.getInstance(b.d.d.c.c())
        FirebaseInstanceId.c(firebaseInstanceId.f)
        // Attaches a TokenRegistrationListener that receives the shared preferences and the
        // notification-id key read above.
        firebaseInstanceId.e(b.d.d.q.n.b(firebaseInstanceId.f), "*")
            .b(
                TokenRegistrationListener(
                    this,
                    sharedPreferences,
                    notificationIdKey
                )
            )

        val accountSwitcher = AccountSwitcher(this)
        // The account switcher's proceed step runs only inside the callback that check invokes.
        accountSwitcher.check(false, false) {
            accountSwitcher.proceed()
        }
    }

    /**
     * An absent or blank extra, such as "   ", returns before anything is parsed, dispatched or
     * reported.
     */
    open fun handleNotificationIntent(settingsProvider: SettingsProvider) {
        val notificationRaw = intent.getStringExtra(resources.getString(R.string.app_extra_notification))
        if (notificationRaw == null || notificationRaw.isBlank()) {
            return
        }
        try {
            // A parse failure is only reported; the raw string is still sent to the page and to
            // metrics below.
            settingsProvider.notification = k_2.g0(Json.decodeFromString(i.b.o.n.a_4, notificationRaw))
        } catch (e: Exception) {
            YandexMetrica.reportError("ERROR_TO_PARSE_NOTIFICATION", notificationRaw, e)
        }
        // The event is dispatched only when the WebView already has a loaded URL.
        webView.url?.let {
            val event = resources.getString(R.string.platform_event_notification_opened)
            WebEvents.dispatch(webView, event, notificationRaw)
        }
        YandexMetrica.reportEvent(
            resources.getString(R.string.metrica_event_notification_opened),
            notificationRaw
        )
    }

    /**
     * Only ACTION_VIEW intents with a data URI count as deep links.
     */
    open fun handleDeepLinkIntent(settingsProvider: SettingsProvider) {
        if (intent?.action != Intent.ACTION_VIEW) {
            return
        }
        val uri = intent?.data ?: return

        val url = uri.toString()
        deeplinkUrl = url
        // The URL is kept in deeplinkUrl above even when this early return stops the dispatch.
        webView.url ?: return

        // The page receives the URL wrapped in a serialized DeepLink object, not the bare string.
        val deeplink = Json.encodeToString(DeepLink.serializer(), DeepLink(url))
        val event = resources.getString(R.string.platform_event_deeplink_opened)
        WebEvents.dispatch(webView, event, deeplink)
    }

    open fun createEnterPinIntent() = Intent(this, EnterPINActivity::class.java)

    override fun showAccountSwitchDialog() {
        val dialog = ModalDialog(this)
        // Stored so that onBackPressed can dismiss the dialog before it falls back to WebView
        // navigation.
        accountSwitchDialog = dialog
        dialog.show(resources.getString(R.string.main_switch_account_title))
        accountSwitchDialog ?: return
        // The switch UI is posted to the UI thread as a runnable.
        runOnUiThread(ShowAccountSwitchRunnable(this))
    }

    /**
     * Only stashes the request and asks for storage permission; the download itself starts in the
     * storagePermissionRequestCode branch of onRequestPermissionsResult.
     */
    override fun requestFileDownload(fileUrl: Uri?, fileName: String?, promiseHelper: PromiseHelper) {
        pendingDownloadUri = fileUrl
        pendingDownloadFileName = fileName
        downloadPromiseHelper = promiseHelper
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            storagePermissionRequestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the chooser launched by openFileChooser.
        if (requestCode == fileChooserRequestCode) {
            if (resultCode == RESULT_CANCELED) {
                // Passing null to the WebView callback tells the page that selection was
                // cancelled.
                fileUploader.filePathCallback?.onReceiveValue(null)
            } else if (resultCode == RESULT_OK) {
                if (fileUploader.filePathCallback != null) {
                    val clip = data?.clipData
                    val dataString = data?.dataString
                    // Multiple items selected
                    val results = when {
                        // ClipData holds a multi-item pick; three selected files become an array
                        // of three URIs.
                        clip != null -> Array(clip.itemCount) { clip.getItemAt(it).uri }
                        // Single item selected
                        dataString != null -> arrayOf(Uri.parse(dataString))
                        // Camera or video
                        else -> {
                            // With no data returned, the result comes from the capture file paths
                            // that fileUploader recorded when it built the capture intents.
                            val cameraFilePath = fileUploader.cameraFilePath
                            val videoFilePath = fileUploader.videoFilePath
                            if (cameraFilePath == null && videoFilePath == null) {
                                arrayOf()
                            } else {
                                val cameraFilePathUri = Uri.parse(cameraFilePath.orEmpty())
                                val videoFilePathUri = Uri.parse(videoFilePath.orEmpty())

                                val cameraFilePathFile = cameraFilePathUri.path
                                val videoFilePathFile = videoFilePathUri.path

                                when {
                                    // The camera file wins if it is non-empty; with a 0-byte
                                    // camera file and a 2 MB video file, the video URI is
                                    // returned. File.length returns 0 for a missing file, so
                                    // nothing is returned then.
                                    cameraFilePathFile != null && File(cameraFilePathFile).length() > 0 -> arrayOf(
                                        cameraFilePathUri
                                    )
                                    videoFilePathFile != null && File(videoFilePathFile).length() > 0 -> arrayOf(
                                        videoFilePathUri
                                    )
                                    else -> arrayOf()
                                }
                            }
                        }
                    }
                    // The callback is delivered once and then dropped, so a later chooser cannot
                    // reuse it.
                    fileUploader.filePathCallback?.onReceiveValue(results)
                    fileUploader.filePathCallback = null
                }
            } else {
                // Result codes other than OK or CANCELED drop the callback without invoking it.
                fileUploader.filePathCallback = null
            }
            filePathCallback = null
            fileChooserParams = null
        } else if (requestCode == errorActivityRequestCode) {
            // RESULT_OK from ErrorActivity clears the error flag, while RESULT_CANCELED hides the
            // splash and shows the WebView.
            if (resultCode == RESULT_OK) {
                errorShown = false
            } else if (resultCode == RESULT_CANCELED) {
                setSplashVisible(false)
            }
        }
    }

    override fun onBackPressed() {
        // The let block ends in an assignment and yields Unit, which is non-null, so the elvis
        // branch runs only when no dialog is open.
        accountSwitchDialog?.let {
            it.dismiss()
            accountSwitchDialog = null
        } ?: if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws if the receiver is not registered; the failure is reported
            // instead of crashing onDestroy.
            unregisterReceiver(downloadReceiver)
        } catch (e: Exception) {
            YandexMetrica.reportError("Unable to unregister receiver", e)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must run first, because both handlers read the activity's intent property
        // rather than the parameter.
        setIntent(intent)
        handleNotificationIntent(settingsProvider)
        handleDeepLinkIntent(settingsProvider)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // After the storage prompt for the chooser, the chooser reopens either way, and the grant
        // only decides whether camera and video capture are offered.
        if (requestCode == storagePermissionForChooserRequestCode) {
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // This runs only when both the callback and params fields are set.
            filePathCallback?.let {
                fileChooserParams?.let { params ->
                    openFileChooser(it, params, granted)
                }
            }
        } else if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The request's values are taken here, so a later download cannot change them.
                val requestUri = pendingDownloadUri
                val requestFileName = pendingDownloadFileName
                pendingDownloadUri = null
                pendingDownloadFileName = null
                // The download runs in a coroutine; the callback below gets the response body, the
                // file name and the cloud path.
                GlobalScope.launch {
                    try {
                        val apiClient = ycApiClient
                        apiClient.execute(FileDownloadRequest(requestUri.toString(), apiClient, { body, fileName, cloudPath ->
                            var savedUri: Uri? = null
                            // With a null body nothing is saved, but DownloadFinishedRunnable is
                            // still posted with a null savedUri.
                            if (body != null) {
                                // If the MediaStore insert or openOutputStream returns null,
                                // savedUri stays null and no bytes are written.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // API 29 and newer: write through MediaStore into downloads
                                    val resolver = contentResolver
                                    val values = ContentValues().apply {
                                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                                    }
                                    val insertedUri = resolver.insert(
                                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                        values
                                    )
                                    if (insertedUri != null) {
                                        val outputStream = resolver.openOutputStream(insertedUri)
                                        if (outputStream != null) {
                                            outputStream.use { output ->
                                                body.b().copyTo(output)
                                            }
                                            savedUri = insertedUri
                                        }
                                    }
                                } else {
                                    // Older versions: write directly to the public downloads directory
                                    val downloadsDir = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS
                                    )
                                    val file =
                                        File("$downloadsDir/$fileName")
                                    // The trailing separator keeps a sibling folder whose name
                                    // starts with the Downloads name from passing the prefix test.
                                    // A name such as "../x" resolves outside Downloads, throws,
                                    // and is reported through DownloadErrorRunnable below. On this
                                    // branch savedUri stays null.
                                    val downloadsPath = downloadsDir.canonicalPath + File.separator
                                    if (!file.canonicalPath.startsWith(downloadsPath)) {
                                        throw SecurityException("Invalid file name")
                                    }
                                    file.writeBytes(body.g())
                                }
                            }
                            // The result is posted to the UI thread because this callback is not
                            // guaranteed to run there.
                            runOnUiThread(
                                DownloadFinishedRunnable(
                                    this@MainActivity,
                                    fileName,
                                    savedUri,
                                    cloudPath
                                )
                            )
                        }, requestFileName))
                    } catch (e: Exception) {
                        // Any exception from the request or the save, including the invalid-name
                        // SecurityException, ends here.
                        runOnUiThread(DownloadErrorRunnable(this@MainActivity))
                        YandexMetrica.reportError("Main_download_file", e)
                    }
                }
            } else {
                // On denial the page's promise is rejected, so its caller does not wait forever.
                Toast.makeText(this, getString(R.string.toast_no_permission), Toast.LENGTH_SHORT).show()
                downloadPromiseHelper?.reject("No permission")
                YandexMetrica.reportError("DownloadManagerWriteExternalStorage", "No permission")
            }
        } else if (requestCode == downloadStoragePermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // In this path the system DownloadManager does the transfer, and the enqueue id is
                // kept for DownloadCompleteReceiver to match.
                val request = DownloadManager.Request(pendingDownloadUri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pendingDownloadFileName)
                downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager?
                downloadId = downloadManager?.enqueue(request)

                Toast.makeText(
                    this,
                    getString(R.string.toast_downloading_file, pendingDownloadFileName),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(this, getString(R.string.toast_no_permission), Toast.LENGTH_SHORT).show()
                downloadPromiseHelper?.reject("No permission")
                YandexMetrica.reportError("DownloadManagerWriteExternalStorage", "No permission")
            }
            // The pending values are cleared whether or not permission was granted.
            pendingDownloadUri = null
            pendingDownloadFileName = null
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            // getLong returns 0 when the key is missing, so a value of NONE means no account was
            // saved by onSaveInstanceState.
            val uidValue = savedInstanceState.getLong(selectedAccountUidKey)
            if (uidValue > NONE) {
                val environment = com.yandex.passport.api.b_2.a
                val accountToRestore = com.yandex.passport.internal.o0.Companion.d(
                    com.yandex.passport.internal.n.b(environment.a()),
                    uidValue
                )

                (passportApi as com.yandex.passport.internal.impl.b_2).b(accountToRestore)
            }
        } catch (e: Exception) {
            // Restore failures go through the same routing as other passport errors.
            handlePassportError(e)
        }
    }

    override fun onResume() {
        super.onResume()
        val cm = getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // The device counts as online only if the active network has INTERNET and VALIDATED
        // capabilities and uses one of the listed transports. Wi-Fi that is connected but not
        // validated, for example, leads to the no-connection screen.
        val connected = cm.activeNetwork?.let { network ->
            cm.getNetworkCapabilities(network)?.let {
                it.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        it.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                        (
                                it.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ||
                                        it.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                        it.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                        it.hasTransport(android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                                        it.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN)
                                )
            }
        }
        // A null result, meaning no active network or no capabilities, is treated as offline.
        if (connected != true) {
            this.showErrorScreen(AppErrorType.NO_CONNECTION)
            return
        }
        // Runs on every resume. On success, the loaded config replaces FeatureManager.instance; on
        // failure, network mode is turned off. The API client is rebuilt in both cases, and
        // FeatureLoadedRunnable is then posted either way.
        GlobalScope.launch {
            try {
                FeatureManager.instance.setNetworkMode(true)
                ycApiClient.loadFeatureConfig { config ->
                    FeatureManager.instance = config
                    ycApiClient = YcApiClient(settingsProvider, this@MainActivity)
                }
            } catch (e: Exception) {
                YandexMetrica.reportError("getNetworkFallbackConfig", e)
                FeatureManager.instance.setNetworkMode(false)
                ycApiClient = YcApiClient(settingsProvider, this@MainActivity)
            }
            runOnUiThread(FeatureLoadedRunnable(this@MainActivity))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (passportApi as com.yandex.passport.internal.impl.b_2).a()?.let {
            outState.putLong(selectedAccountUidKey, (it as com.yandex.passport.internal.impl.a).a_4.b_4)
        }
    }

    override fun onNetworkError() {
        // Uses the DEFAULT error type through showErrorScreen's default argument.
        showErrorScreen()
    }

    override fun onErrorReceived(errorType: ErrorInfo) {
        // The WebView is hidden and the flag is set before the error screen opens.
        errorShown = true
        webView.visibility = View.INVISIBLE
        this@MainActivity.showErrorScreen(AppErrorType.DEFAULT)
    }

    override fun onUrlChanged(url: String?) {
        // Navigation to a URL that does not start with baseUrl hides the splash; URLs under
        // baseUrl leave it as it is.
        if (!url.isNullOrEmpty() && !url.startsWith(this.settingsProvider.baseUrl)) {
            setSplashVisible(false)
        }
    }

    override fun onPageFinished(url: String?) {
    }

    override fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }

    companion object {
        /**
         * Sentinel uid compared against the value restored from the saved state.
         */
        const val NONE = 0
    }

    /**
     * Inner class, so it reads the activity's downloadManager, downloadId and
     * downloadPromiseHelper directly.
     */
    private inner class DownloadCompleteReceiver : BroadcastReceiver() {

        override fun onReceive(context: android.content.Context, intent: Intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE != intent.action) return
            // Ignores completion broadcasts that arrive before this activity has enqueued
            // anything.
            downloadManager ?: return
            downloadId ?: return
            downloadManager?.let { manager ->
                downloadId?.let { id ->
                    val query = DownloadManager.Query().setFilterById(id)
                    // Looks up the stored id rather than the broadcast's own id; use closes the
                    // cursor.
                    manager.query(query).use { cursor ->
                        if (cursor.moveToFirst()) {
                            // Only SUCCESSFUL and FAILED settle the promise; any other status
                            // leaves it pending.
                            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    downloadPromiseHelper?.resolve(null)
                                    Toast.makeText(
                                        this@MainActivity,
                                        this@MainActivity.getString(R.string.toast_download_completed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    downloadPromiseHelper = null
                                }
                                DownloadManager.STATUS_FAILED -> {
                                    downloadPromiseHelper?.reject("Download failed")
                                    downloadPromiseHelper = null
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When shown, the WebView is INVISIBLE, which keeps its layout, and the splash is VISIBLE;
     * when hidden, the splash is GONE.
     */
    open fun setSplashVisible(shouldVisible: Boolean) {
        webView.visibility = if (shouldVisible) View.INVISIBLE else View.VISIBLE
        splashScreen.visibility = if (shouldVisible) View.VISIBLE else View.GONE
        splashVisible = shouldVisible
    }

    /**
     * Builds an ACTION_CHOOSER over a content picker, adding camera and video capture only when
     * storage permission was granted and the accept types allow them. The result arrives in
     * onActivityResult under fileChooserRequestCode.
     */
    fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams, hasWriteExternalStoragePermission: Boolean) {
        val isGalleryAllowed = hasWriteExternalStoragePermission
        val packageManager = this.packageManager
        fileUploader.filePathCallback = filePathCallback

        var mimeType = "*/*"
        var extraMimeTypes: Array<String>? = null
        var multipleSelectSupported = false
        // An empty accept list allows images, video and any MIME type.
        val isAllAllowed = fileChooserParams.acceptTypes.isEmpty()
        var isImageAllowed = isAllAllowed
        var isVideoAllowed = isAllAllowed

        if (!fileChooserParams.acceptTypes.isNullOrEmpty()) {
            val types = HashSet<String>()
            var allTypesAccepted = false
            acceptTypesLoop@ for (acceptType in fileChooserParams.acceptTypes) {
                // Each accept entry is split on a comma and an optional space, so "image/png,
                // image/jpeg" gives two types.
                for (type in acceptType.split(", ?+".toRegex()).toTypedArray()) {
                    types.add(type)
                    when (type) {
                        "*/*", "" -> {
                            isImageAllowed = true
                            isVideoAllowed = true
                            allTypesAccepted = true
                            // any type accepted, the remaining types need no inspection
                            break@acceptTypesLoop
                        }
                        "image/*" -> isImageAllowed = true
                        "video/*" -> isVideoAllowed = true
                    }
                }
            }
            if (!allTypesAccepted) {
                mimeType = types.singleOrNull() ?: "*/*"
                extraMimeTypes = types.toTypedArray()
            }
            multipleSelectSupported = fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        }
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mimeType
            extraMimeTypes?.let { putExtra(Intent.EXTRA_MIME_TYPES, it) }
            if (multipleSelectSupported) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
        val takePictureIntent = if (isGalleryAllowed && isImageAllowed) {
            fileUploader.createCaptureIntent(this, packageManager, MediaKind.Image)
        } else {
            null
        }
        val takeVideoIntent = if (isGalleryAllowed && isVideoAllowed) {
            fileUploader.createCaptureIntent(this, packageManager, MediaKind.Video)
        } else {
            null
        }
        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, galleryIntent)
            // Capture intents appear as extra entries beside the content picker; null ones are
            // filtered out.
            putExtra(Intent.EXTRA_INITIAL_INTENTS, listOfNotNull(takePictureIntent, takeVideoIntent).toTypedArray())
        }
        startActivityForResult(chooserIntent, fileChooserRequestCode)
    }

    fun showErrorScreen(errorType: AppErrorType = AppErrorType.DEFAULT) {
        val intent = Intent(this@MainActivity, ErrorActivity::class.java)
        // ErrorActivity's result comes back to the errorActivityRequestCode branch of
        // onActivityResult.
        intent.putExtra("type", errorType)
        startActivityForResult(intent, errorActivityRequestCode)
    }

    fun logout(dialog: ModalDialog, onDone: () -> Unit) {
        // The dialog's content is swapped for its loader until logout finishes or fails.
        dialog.contentView?.visibility = View.GONE
        dialog.loaderView.visibility = View.VISIBLE

        GlobalScope.launch {
            try {
                // Unsubscribe from notifications, then log out
                val apiClient = ycApiClient

                // Runs after the unsubscribe request completes. It reads ycApiClient again at that
                // point, which may be a newer instance if onResume replaced it. It calls baseUrl +
                // "/auth/logout" with a redirectUrl query of baseUrl + "/logout/success", and
                // LogoutCallback then handles onDone.
                val callback: () -> Unit = {
                    val logoutClient = ycApiClient
                    val loginRedirect = LogoutCallback(this@MainActivity, onDone)
                    val redirectUrl = "${logoutClient.settingsProvider.baseUrl}/logout/success"

                    val yandexLogout = Uri.parse("${logoutClient.settingsProvider.baseUrl}/auth/logout")
                        .buildUpon()
                        .appendQueryParameter("redirectUrl", redirectUrl)
                        .build()
                        .toString()

                    val request = LogoutRequest(yandexLogout, logoutClient, redirectUrl, loginRedirect)
                    logoutClient.execute(request)
                }

                val url = apiClient.settingsProvider.baseUrl + "/api/notifications/unsubscribe"
                val request = UnsubscribeRequest(apiClient, url, callback)
                apiClient.execute(request)
            } catch (e: Exception) {
                YandexMetrica.reportError("ERROR_TO_UNSUBSCRIBE", e)
                // On failure the loader is hidden again on the UI thread so that the dialog can be
                // used.
                runOnUiThread(HideLoaderRunnable(dialog))
            }
        }
    }

    fun handlePassportError(ex: Throwable) {
        // The match compares exact classes, so subclasses of the four listed exceptions go to the
        // else branch.
        when (ex.javaClass) {
            com.yandex.passport.api.exception.d_2::class.java,
            com.yandex.passport.api.exception.e_2::class.java,
            com.yandex.passport.api.exception.b_2::class.java,
            com.yandex.passport.api.exception.p::class.java -> {
                // The four listed exception classes send the user to login; any other error is
                // reported and opens the error screen.
                openLoginScreen(null)
            }
            else -> {
                YandexMetrica.reportError("onPassportApiErrorReceived", ex)
                showErrorScreen()
            }
        }
    }

    fun openLoginScreen(authType: AuthType?) {
        // Stored account settings are cleared before the login screen opens, and finish stops back
        // navigation from returning here.
        accountRepository.clear()
        val intent = Intent(this, LoginActivity::class.java)
            .putExtra("authType", authType?.value)
        startActivity(intent)
        finish()
    }
}
