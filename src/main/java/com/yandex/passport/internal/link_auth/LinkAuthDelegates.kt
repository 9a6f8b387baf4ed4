/*
 * Holds one process-wide nullable AuthByQrLink reference behind a property delegate.
 */
package com.yandex.passport.internal.link_auth

import delegates.ExceptionMapper

internal object LinkAuthDelegates {
    var cachedRef: AuthByQrLink? by ExceptionMapper.propertyDelegate()
}
