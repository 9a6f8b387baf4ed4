package app.tasks

import com.yandex.passport.internal.interaction.GimapInteraction
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.social.gimap.`a_2$a`
import com.yandex.passport.internal.ui.social.gimap.b_2
import com.yandex.passport.internal.ui.social.gimap.d_2
import com.yandex.passport.internal.ui.social.gimap.l_2
import com.yandex.passport.internal.ui.social.gimap.o_2
import com.google.firebase.inject.Provider
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import java.io.IOException

class BackgroundTask(val owner: Any, val kind: Int, val payload: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val picassoDrawable = owner as PicassoDrawable
                val action = payload as Provider<*>
                if (picassoDrawable.action !== PicassoDrawable.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val list = synchronized(picassoDrawable) {
                    val now = picassoDrawable.pending
                    picassoDrawable.pending = null
                    picassoDrawable.action = action
                    now
                }
                // the pending handler must have been set before
                list!!
            }
            1 -> {
                (owner as YCMCMainActivity).getWebView().loadUrl(payload as String)
            }
            else -> {
                val gimapAccount = payload as l_2
                val gimapInteraction = owner as GimapInteraction
                val gimapResults = gimapInteraction.resultEvents
                val taskListener = gimapInteraction.listener
                try {
                    val emailDomain = gimapAccount.a?.let {
                        it.substring(it.indexOf("@") + 1)
                    }.orEmpty()
                    val imapSettings = o_2.a(emailDomain)
                    val email = gimapAccount.a
                    if (imapSettings != null) {
                        (taskListener as `a_2$a`).`val$a`.o(email!!, imapSettings)
                        return
                    }
                    val data = (taskListener as `a_2$a`).`this$0`.o(gimapAccount)
                    (taskListener as `a_2$a`).a(data, gimapAccount)
                } catch (exc: b_2) {
                    val imapSettings = exc.b
                    if (imapSettings != null) {
                        (taskListener as `a_2$a`).`val$a`.o(gimapAccount.a!!, imapSettings)
                        return
                    }
                    val gimapSettings = exc.a
                    if (gimapSettings != null) {
                        with(taskListener as `a_2$a`) {
                            synchronized(`val$a`) {
                                val gimapAccount = `val$a`.n!!
                                // keeps the other settings, replaces IMAP and SMTP
                                `val$a`.n = l_2.a(
                                    gimapAccount, null, null,
                                    gimapAccount.c.a(gimapSettings.a),
                                    gimapAccount.d.a(gimapSettings.b),
                                    19
                                )
                            }
                        }
                    }
                    val errorCode: Array<d_2> = d_2.values()
                    var errorCode_obj: d_2? = null
                    var errorCode_f: Int = 0
                    while (true) {
                        if (errorCode_f >= errorCode.size) break
                        val errorCode_obj_item = errorCode[errorCode_f]
                        if (errorCode_obj_item.a.equals(exc.message)) {
                            errorCode_obj = errorCode_obj_item
                            break
                        } else {
                            errorCode_f++
                        }
                    }
                    if (errorCode_obj != d_2.SMTP_INCOMPLETE_PARAMS) {
                        if (errorCode_obj != null) {
                            (taskListener as `a_2$a`).`this$0`.p(errorCode_obj)
                        } else {
                            (taskListener as `a_2$a`).`this$0`.k.f(exc)
                        }
                    }
                    gimapResults.postValue(UiError(exc.message, exc))
                } catch (exc: IOException) {
                    (taskListener as `a_2$a`).`this$0`.k.f(exc)
                    gimapResults.postValue(UiError("network error", exc))
                } catch (exc: Throwable) {
                    (taskListener as `a_2$a`).`this$0`.k.f(exc)
                    gimapResults.postValue(UiError(d_2.UNKNOWN_ERROR.a, exc))
                }
                gimapInteraction.loadingState.postValue(false)
            }
        }
    }
}
