package com.yandex.passport.internal.network.exception

/** The backend wants a captcha answered before it goes on; [captchaUrl] is the picture to show. */
class CaptchaRequiredException(val captchaUrl: String) : NetworkException("captcha.required")
