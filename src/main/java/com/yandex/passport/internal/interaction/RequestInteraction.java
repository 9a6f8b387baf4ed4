/*
 * Holds the error mapper, the listener and the login suggestions request that a suggestion lookup
 * needs. Its progress and errors are reported through the inherited loading state and error
 * events.
 */
package com.yandex.passport.internal.interaction;

import app.bind.BindListener;

import com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest;
import com.yandex.passport.internal.ui.AuthErrorMapper;

public final class RequestInteraction extends BaseInteraction {

    public final AuthErrorMapper uiController;
    public final RequestListener listener;
    public final LoginSuggestionsRequest request;

    public interface RequestListener {}

    public RequestInteraction(AuthErrorMapper uiController, BindListener loginListener, LoginSuggestionsRequest request) {
        this.uiController = uiController;
        this.listener = loginListener;
        this.request = request;
    }
}
