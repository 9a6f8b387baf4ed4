/*
 * Reports which browser package was used, always sending it under the name "browser".
 */
package com.yandex.passport.internal.report;

import com.yandex.passport.internal.ui.browser.BrowserLauncher;

public final class BrowserParam implements ReportParam {
    public final String value;

    public BrowserParam(BrowserLauncher.BrowserPackage browserParam) {
        // The package name is read once at construction, and getValue returns that stored string.
        this.value = browserParam.getPackageName();
    }

    @Override
    public final boolean shouldSend() {
        return true;
    }

    @Override
    public final String getName() {
        return "browser";
    }

    @Override
    public final String getValue() {
        return value;
    }
}
