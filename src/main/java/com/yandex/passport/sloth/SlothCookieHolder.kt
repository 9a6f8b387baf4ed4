package com.yandex.passport.sloth

import android.webkit.CookieManager

/**
 * Ленивый провайдер куки менеджера
 */
class SlothCookieHolder {
    /**
     * CookieManager.getInstance() runs on first access, not when the holder is constructed.
     */
    val cookieManager: CookieManager by lazy(CookieManagerProvider)
}
