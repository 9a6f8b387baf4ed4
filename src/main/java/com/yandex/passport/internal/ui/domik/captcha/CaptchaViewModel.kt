/*
 * Runs a password sign-in that the server may block with a captcha or a one-time code, and loads
 * the captcha picture. authorizeByPassword calls the login helper inside viewModelScope. On
 * success it hands the result to the domik router. A captcha demand publishes the captcha URL
 * through captchaUrl, and a one-time-code demand navigates to the TOTP screen. loadCaptchaImage
 * downloads a picture from a given URL and publishes it through captchaImage. Both methods switch
 * the inherited progress flag on at the start and off at the end, and they post failures to the
 * inherited errors LiveData after mapping them with errorMapper.
 */
package com.yandex.passport.internal.ui.domik.captcha

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.network.exception.CaptchaRequiredException
import com.yandex.passport.internal.network.exception.TotpRequiredException
import com.yandex.passport.internal.network.requester.DownloadCallable
import com.yandex.passport.internal.network.requester.ImageLoadingClient
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.AuthRouter
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.TotpArgs
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.legacy.lx.ImageLoadChain
import com.yandex.passport.legacy.lx.ImageLoadSource
import com.yandex.passport.legacy.lx.ImageLoadTask
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import tasks.TaskScheduler

class CaptchaViewModel internal constructor(
    private val domikLoginHelper: DomikLoginHelper,
    private val imageLoadingClient: ImageLoadingClient,
    private val eventReporter: EventReporter,
    private val domikRouter: DomikRouter,
    private val authRouter: AuthRouter,
    private val statefullReporter: DomikStatefulReporter,
) : BaseDomikViewModel() {

    /**
     * Only this class posts to the mutable backing field; observers get the read-only captchaImage
     * view.
     */
    private val _captchaImage = MutableLiveData<Bitmap>()
    @JvmField val captchaImage: LiveData<Bitmap> = _captchaImage

    /**
     * Set from CaptchaRequiredException.captchaUrl each time the server asks for a captcha,
     * including silent retries.
     */
    private val _captchaUrl = MutableLiveData<String>()
    @JvmField val captchaUrl: LiveData<String> = _captchaUrl

    /**
     * captchaAnswer may be null when no captcha has been answered yet. silent only suppresses the
     * "captcha.required" UI error; the captcha URL is still published.
     */
    fun authorizeByPassword(
        authTrack: AuthTrack,
        captchaAnswer: String?,
        silent: Boolean,
    ) {
        // postValue is used rather than setValue, so the flag can be raised from any thread before
        // the coroutine starts.
        progress.postValue(true)
        viewModelScope.launch {
            domikLoginHelper
                .authorizeByPassword(authTrack, captchaAnswer)
                .onSuccess {
                    statefullReporter.reportMessage(DomikStatefulReporter.Message.authSuccess)
                    domikRouter.processResult(authTrack, it)
                }
                .exceptionOrNull()?.let {
                    if (Logger.isEnabled()) {
                        Logger.log(LogLevel.DEBUG, "processAuthorizeByPasswordError", it.toString())
                    }

                    // Mapped before the branch, but only the generic branch below posts and
                    // reports this code.
                    val errorCode = errorMapper.map(it)

                    when (it) {
                        is CaptchaRequiredException -> {
                            // With silent set, a new captcha URL is published without showing the
                            // user an error.
                            if (!silent) {
                                errors.postValue(UiError("captcha.required", 0))
                            }
                            _captchaUrl.postValue(it.captchaUrl)
                        }
                        is TotpRequiredException -> {
                            statefullReporter.reportMessage(DomikStatefulReporter.Message.totpRequired)
                            // The tag string names the TOTP screen. addToBackStack lets back
                            // navigation return to this screen.
                            authRouter.commonViewModel.navigationAction.postValue(
                                NavigationAction(
                                    TotpArgs(authTrack),
                                    "com.yandex.passport.internal.ui.domik.totp.b",
                                    addToBackStack = true,
                                )
                            )
                        }
                        else -> {
                            errors.postValue(errorCode)
                            eventReporter.reportError(errorCode)
                        }
                    }
                }
            // Reached after either outcome, so progress is cleared whether sign-in succeeded or
            // failed.
            progress.postValue(false)
        }
    }

    /**
     * Downloads the image at captchaImageUrl through imageLoadingClient and posts the decoded
     * bitmap. A download failure posts a mapped error instead, and either result clears progress.
     */
    fun loadCaptchaImage(captchaImageUrl: String) {
        progress.postValue(true)
        // The same source object is passed as both of the task's first two arguments.
        val source = ImageLoadSource(DownloadCallable(imageLoadingClient, 0, captchaImageUrl))
        // The subscription goes to the base view model's addCancelable, so the base class keeps a
        // handle to it.
        addCancelable(
            ImageLoadChain(
                ImageLoadTask(source, source, TaskScheduler())
            ).subscribe(
                { bitmap: Bitmap ->
                    _captchaImage.postValue(bitmap)
                    progress.postValue(false)
                },
                {
                    errors.postValue(errorMapper.map(it))
                    progress.postValue(false)
                }
            )
        )
    }
}
