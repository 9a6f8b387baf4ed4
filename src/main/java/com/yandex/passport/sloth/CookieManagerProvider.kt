/*
 * Exposes CookieManager.getInstance() as a plain function, so it can serve as a lazy initializer.
 */
package com.yandex.passport.sloth

import android.webkit.CookieManager

/**
 * Возвращает экземпляр [CookieManager]
 */
internal object CookieManagerProvider : () -> CookieManager {
    override fun invoke(): CookieManager = CookieManager.getInstance()
}
