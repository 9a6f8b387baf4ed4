/*
 * Shared RequiredParcelableArg holding LinkAuthData under key "qr_link", created with the flag
 * true.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.link_auth.LinkAuthData;

public final class QrLinkMethod extends RequiredParcelableArg<LinkAuthData> {
    public static final QrLinkMethod INSTANCE = new QrLinkMethod("qr_link", true);

    public QrLinkMethod(String key, boolean flag) {
        super(key, flag);
    }
}
