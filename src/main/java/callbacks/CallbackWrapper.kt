/*
 * Serves as one callback object for several listener interfaces: kind chooses the branch of
 * onActivityResult, and target holds the object that the branch casts to and works on. Kind 1 acts
 * on a web card result for LinksHandlingActivity, kind 2 turns a login result into a
 * DeleteForeverState result, and any other kind reads a phone number hint for SlothUi. The other
 * callbacks ignore kind and just cast target, so target must match whichever callback is actually
 * invoked.
 */
package callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.LiveData
import com.yandex.passport.api.LoginResult
import com.yandex.passport.internal.links.LinkInfo
import com.yandex.passport.internal.links.LinksHandlingActivity
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.report.BrowserParam
import com.yandex.passport.internal.report.FinishingParam
import com.yandex.passport.internal.report.Param
import com.yandex.passport.internal.report.ReportEvent
import com.yandex.passport.internal.report.SlothResultParam
import com.yandex.passport.internal.report.StringParam
import com.yandex.passport.internal.report.UriParam
import com.yandex.passport.internal.ui.browser.BrowserLauncher
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverActivity
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverState
import com.yandex.passport.internal.ui.sloth.webcard.WebCardResult
import com.yandex.passport.internal.ui.sloth.webcard.WebCardResultMapper
import com.yandex.passport.internal.ui.social.SocialAuthState
import com.yandex.passport.internal.ui.social.authenticators.DefaultSocialAuthViewModel
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthViewModel
import com.yandex.passport.internal.widget.ConfirmationCodeInput
import com.yandex.passport.legacy.lx.ErrorListener
import com.yandex.passport.legacy.lx.ResultListener
import com.yandex.passport.sloth.ui.SlothUi
import coroutines.CoroutineLauncher
import functions.Callback
import logging.LogLevel
import logging.LogTag
import tasks.AsyncResult
import utils.Utils

class CallbackWrapper(@JvmField val kind: Int, @JvmField val target: Any?) :
    ActivityResultCallback<Any?>,
    Callback,
    ResultListener,
    ErrorListener,
    AsyncResult.SuccessListener {

    /**
     * Requires the view model's state to be Configured; any other state makes the cast throw.
     */
    override fun constructLabeledImage(o: Any?): Any? {
        val viewModel: SocialAuthViewModel = target as DefaultSocialAuthViewModel
        return (viewModel.state as SocialAuthState.Configured).value
    }

    /**
     * Each listener is told whether the entered code has reached the full codeLength; for example,
     * 4 of 6 characters gives false. invalidate runs before the code is read.
     */
    override fun accept(o: Any?) {
        val inputView = target as ConfirmationCodeInput
        inputView.invalidate()
        val code = inputView.code
        for (listener in inputView.listeners) {
            listener.onCodeComplete(code.length == inputView.codeLength)
        }
    }

    override fun onActivityResult(o: Any?) {
        when (kind) {
            1 -> {
                val result = o as WebCardResult
                val activity = target as LinksHandlingActivity
                val loginLauncher = activity.loginLauncher
                // ShowLogin relaunches login with unchanged properties, while ShowLoginWith uses a
                // copy that carries the given login.
                if (result == WebCardResult.ShowLogin) {
                    loginLauncher.launch(activity.loginProperties)
                } else if (result is WebCardResult.ShowLoginWith) {
                    loginLauncher.launch(
                        LoginProperties.copyWith(activity.loginProperties, result.login, null, null, false, 16777151)
                    )
                } else if (result is WebCardResult.OpenUrl) {
                    // The task is finished and removed before the url is opened in a browser.
                    activity.finishAndRemoveTask()
                    val viewModel = activity.viewModel
                    val url = result.url
                    val linkInfo: LiveData<*> = viewModel.linkInfo
                    val browserName = (linkInfo.value as LinkInfo?)?.browserName
                    // Maps the browser name from the current link info to a known package. Unknown
                    // names or missing link info give null, and then no package is set on the
                    // intent.
                    var browserPackage: BrowserLauncher.BrowserPackage? = when (browserName) {
                        "YandexBrowser" -> BrowserLauncher.BrowserPackage.YA_BRO
                        "Samsung Internet" -> BrowserLauncher.BrowserPackage.SAMSUNG
                        "MobileFirefox" -> BrowserLauncher.BrowserPackage.FIREFOX
                        "EUI" -> BrowserLauncher.BrowserPackage.HUAWEI
                        "MIUI" -> BrowserLauncher.BrowserPackage.XIAOMI
                        "OperaMobile" -> BrowserLauncher.BrowserPackage.OPERA
                        "ChromeMobile" -> BrowserLauncher.BrowserPackage.CHROME
                        "YandexSearch" -> BrowserLauncher.BrowserPackage.YA_SEARCHAPP
                        else -> null
                    }
                    // This is an empty string when there is no link info or uri, so the report
                    // still gets a UriParam.
                    val uriString = (linkInfo.value as LinkInfo?)?.uri?.toString() ?: ""
                    // Without a known package, the intent goes to any handler of the view action.
                    if (browserPackage == null) {
                        val uri = Uri.parse(url)
                        val intent = Intent("android.intent.action.VIEW", uri)
                        intent.addFlags(268435456)
                        activity.startActivity(intent)
                    } else {
                        // If the chosen package cannot handle the intent, the url is opened again
                        // without a package and browserPackage is cleared, so the report below
                        // leaves out BrowserParam.
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent("android.intent.action.VIEW", uri)
                            intent.setPackage(browserPackage.packageName)
                            intent.addFlags(268435456)
                            activity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // The chosen browser is missing: open the url with any handler
                            val uri = Uri.parse(url)
                            val intent = Intent("android.intent.action.VIEW", uri)
                            intent.addFlags(268435456)
                            activity.startActivity(intent)
                            browserPackage = null
                        }
                    }
                    val uriModeReporter = viewModel.uriModeReporter
                    val uri = Uri.parse(uriString)
                    // Holds the source uri and, only when a specific package opened the url, the
                    // browser.
                    val params = listOfNotNull<Param>(
                        UriParam(uri),
                        if (browserPackage != null) BrowserParam(browserPackage) else null
                    )
                    Utils.reportEvent(uriModeReporter.eventReporter, ReportEvent.OpenedInBrowser, params)
                } else if (result == WebCardResult.Relogin) {
                    val uid = activity.uid
                    // A relogin with a known uid reports the uid and proceeds with it. Without a
                    // uid, handled stays null and the login screen is launched instead.
                    val handled: Unit?
                    if (uid != null) {
                        val reporter = activity.reporter
                        val value = uid.value.toString()
                        reporter.reportWithParams(ReportEvent.Relogin.WithUid, StringParam(value, 3))
                        activity.proceedWithUid(uid)
                        handled = Unit
                    } else {
                        handled = null
                    }
                    if (handled == null) {
                        loginLauncher.launch(activity.loginProperties)
                    }
                } else {
                    // Any other result is reported, mapped to an activity result and returned to
                    // the caller as the activity finishes.
                    activity.reporter.report(ReportEvent.ResultSet)
                    val activityResult = WebCardResultMapper.toActivityResult(result)
                    activity.setResult(activityResult.resultCode, activityResult.data)
                    activity.finish()
                }
                // Runs for every web card result and records whether the activity is now
                // finishing, which is true after the branches that called finish.
                val reporter = activity.reporter
                val finishing = activity.isFinishing
                reporter.reportWithParams(ReportEvent.Handled, SlothResultParam(result), FinishingParam(finishing))
            }
            // Each handled LoginResult type maps to the matching DeleteForeverState result, and a
            // Failed result carries the throwable.
            2 -> {
                val loginResult = o as LoginResult
                val activity = target as DeleteForeverActivity
                if (loginResult is LoginResult.Success) {
                    activity.viewModel.submitResult(DeleteForeverState.Result.Deleted)
                } else if (loginResult is LoginResult.Cancelled) {
                    activity.viewModel.submitResult(DeleteForeverState.Result.Cancelled)
                } else if (loginResult is LoginResult.Failed) {
                    val viewModel = activity.viewModel
                    val throwable = loginResult.throwable
                    viewModel.submitResult(DeleteForeverState.Result.Failed(throwable))
                } else if (loginResult is LoginResult.Forbidden) {
                    activity.viewModel.submitResult(DeleteForeverState.Result.Forbidden)
                } else {
                    // Any LoginResult other than the four handled types is passed to the view
                    // model as a failure with an IllegalStateException.
                    val viewModel = activity.viewModel
                    val error = IllegalStateException("DeleteForeverActivity not support this bouncer answer: $loginResult")
                    viewModel.submitResult(DeleteForeverState.Result.Failed(error))
                }
            }
            else -> {
                val activityResult = o as ActivityResult
                val hintLauncher = target as SlothUi
                // If reading the number from the result data fails, a warning is logged when
                // logging is enabled, and the failure is reported through PhoneNumberFailed
                // instead of PhoneNumberReceived.
                try {
                    val phoneNumber = Utils.phoneNumberClient(hintLauncher.activity).getPhoneNumber(activityResult.data)
                    CoroutineLauncher.launch(hintLauncher, null, SlothUi.PhoneNumberReceived(hintLauncher, phoneNumber, null), 3)
                } catch (e: Exception) {
                    if (LogTag.logger.isEnabled()) {
                        LogTag.log(LogLevel.WARN, null, "Phone Number Hint launcher failed", e)
                    }
                    CoroutineLauncher.launch(hintLauncher, null, SlothUi.PhoneNumberFailed(hintLauncher, null), 3)
                }
            }
        }
    }

    /**
     * Forwards the value to target, which must be a one-argument function.
     */
    override fun onSuccess(o: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Any?) -> Unit
        callback.invoke(o)
    }
}
