/*
 * Two-event callback contract: one signal for dismissal and one that carries an integer error
 * code.
 */
package com.yandex.passport.internal.ui.webview;

public interface WebViewCallback {
    void onDismiss();

    void onErrorCode(int i);
}
