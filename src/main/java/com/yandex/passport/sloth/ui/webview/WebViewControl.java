package com.yandex.passport.sloth.ui.webview;

import android.view.View;
import android.webkit.WebView;

/**
 * Operations on the hosted WebView: keeping the web view, showing progress or the web view.
 */
public interface WebViewControl {

    WebView getWebView();

    void setKeepWebView(boolean keep);

    void showProgress(View.OnClickListener listener);

    void showWebView();
}
