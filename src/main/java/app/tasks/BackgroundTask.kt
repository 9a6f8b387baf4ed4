/*
 * Runs one of three jobs picked by kind, casting owner and payload to that branch's types. Kind 0
 * hands a Provider to a PicassoDrawable at most once, passing it to any waiting handler. Kind 1
 * loads a URL into the activity's web view. Other kinds log in to a mail account via a
 * GimapInteraction, reporting through its listener's view model and resultEvents.
 */
package app.tasks

import com.yandex.passport.internal.interaction.GimapInteraction
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.social.gimap.GimapAccount
import com.yandex.passport.internal.ui.social.gimap.GimapError
import com.yandex.passport.internal.ui.social.gimap.GimapServerException
import com.yandex.passport.internal.ui.social.gimap.GimapViewModel.GimapListener
import com.yandex.passport.internal.ui.social.gimap.MailProvider
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import java.io.IOException

class BackgroundTask(val owner: Any, val kind: Int, val payload: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val picassoDrawable = owner as PicassoDrawable
                val action = payload as Provider<Any?>
                // action begins as the NOT_PROVIDED sentinel, so any later run finds it replaced
                // and throws before pending is touched.
                if (picassoDrawable.action !== PicassoDrawable.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // pending is swapped out and action set in one block locked on the drawable; the
                // handler runs after the lock is released.
                val list = synchronized(picassoDrawable) {
                    val now = picassoDrawable.pending as Deferred.DeferredHandler<Any?>?
                    picassoDrawable.pending = null
                    picassoDrawable.action = action
                    now
                }
                // the pending handler, if one waits, gets the provider
                list?.handle(action)
            }
            1 -> {
                (owner as YCMCMainActivity).getWebView().loadUrl(payload as String)
            }
            else -> {
                val gimapAccount = payload as GimapAccount
                val gimapInteraction = owner as GimapInteraction
                val gimapResults = gimapInteraction.resultEvents
                val taskListener = gimapInteraction.listener
                try {
                    val emailDomain = gimapAccount.email?.let {
                        it.substring(it.indexOf("@") + 1)
                    }.orEmpty()
                    val imapSettings = MailProvider.fromDomain(emailDomain)
                    val email = gimapAccount.email
                    // A provider known for the domain, or one later named by a
                    // GimapServerException, leads to relogin and an early return before
                    // loadingState is reset.
                    if (imapSettings != null) {
                        (taskListener as GimapListener).viewModel.relogin(email!!, imapSettings)
                        return
                    }
                    val data = (taskListener as GimapListener).viewModel.login(gimapAccount)
                    (taskListener as GimapListener).onSuccess(data, gimapAccount)
                } catch (exc: GimapServerException) {
                    val imapSettings = exc.provider
                    if (imapSettings != null) {
                        (taskListener as GimapListener).viewModel.relogin(gimapAccount.email!!, imapSettings)
                        return
                    }
                    val gimapSettings = exc.suggestedSettings
                    // Suggested IMAP and SMTP settings are merged into the view model's track, and
                    // the error is still reported below.
                    if (gimapSettings != null) {
                        with((taskListener as GimapListener).viewModel) {
                            synchronized(this) {
                                val gimapAccount = track
                                // keeps the other settings, replaces IMAP and SMTP
                                track = gimapAccount.copy(
                                    imapSettings = gimapAccount.imapSettings.merge(gimapSettings.imap),
                                    smtpSettings = gimapAccount.smtpSettings.merge(gimapSettings.smtp),
                                )
                            }
                        }
                    }
                    // Linear search for the first GimapError whose errorCode equals the exception
                    // message; no match leaves errorCode_obj null.
                    val errorCode: Array<GimapError> = GimapError.values()
                    var errorCode_obj: GimapError? = null
                    var errorCode_f: Int = 0
                    while (true) {
                        if (errorCode_f >= errorCode.size) break
                        val errorCode_obj_item = errorCode[errorCode_f]
                        if (errorCode_obj_item.errorCode.equals(exc.message)) {
                            errorCode_obj = errorCode_obj_item
                            break
                        } else {
                            errorCode_f++
                        }
                    }
                    // SMTP_INCOMPLETE_PARAMS goes to neither onGimapError nor reportError, a
                    // matched code goes to onGimapError and an unmatched one to reportError; every
                    // case then posts the message as a UiError.
                    if (errorCode_obj != GimapError.SMTP_INCOMPLETE_PARAMS) {
                        if (errorCode_obj != null) {
                            (taskListener as GimapListener).viewModel.onGimapError(errorCode_obj)
                        } else {
                            (taskListener as GimapListener).viewModel.reportError(exc)
                        }
                    }
                    gimapResults.postValue(UiError(exc.message, exc))
                } catch (exc: IOException) {
                    (taskListener as GimapListener).viewModel.reportError(exc)
                    // Network failures post the fixed code "network error"; any other throwable
                    // posts UNKNOWN_ERROR's code.
                    gimapResults.postValue(UiError("network error", exc))
                } catch (exc: Throwable) {
                    (taskListener as GimapListener).viewModel.reportError(exc)
                    gimapResults.postValue(UiError(GimapError.UNKNOWN_ERROR.errorCode, exc))
                }
                // Reached after onSuccess or any caught error, but not after either relogin
                // return.
                gimapInteraction.loadingState.postValue(false)
            }
        }
    }
}
