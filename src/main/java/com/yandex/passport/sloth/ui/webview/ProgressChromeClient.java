package com.yandex.passport.sloth.ui.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
    public final WebViewHost host;

    public ProgressChromeClient(WebViewHost host) {
        this.host = host;
    }

    /**
     * newProgress is ignored; host, its control and the web view must be non-null or this throws.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Queries the back navigation state; the result is not used
        host.webViewControl.getWebView().canGoBack();
    }
}
