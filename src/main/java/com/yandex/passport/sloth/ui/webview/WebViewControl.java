package com.yandex.passport.sloth.ui.webview;

import android.view.View;
import android.webkit.WebView;

/**
 * Operations on the hosted WebView: retry listener, progress visibility and reload.
 */
public interface WebViewControl {

    WebView getWebView();

    void setRetryListener(View.OnClickListener retryListener);

    void setProgressVisible(boolean isVisible);

    void reload();
}
