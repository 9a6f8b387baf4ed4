/*
 * Bundles the login helper, the error mapper and the listener that an auth flow needs. The loading
 * state and subscriptions come from BaseInteraction.
 */
package com.yandex.passport.internal.interaction;

import com.yandex.passport.internal.helper.DomikLoginHelper;
import com.yandex.passport.internal.ui.AuthErrorMapper;
import com.yandex.passport.internal.ui.domik.totp.TotpViewModel.TotpListener;

public final class AuthInteraction extends BaseInteraction {

    public final DomikLoginHelper authHelper;
    public final AuthErrorMapper uiController;
    public final AuthListener listener;

    public interface AuthListener {}

    /**
     * ResultCallback of kind 0 casts the stored listener back to TotpListener to reach its
     * analytics and resultHandler.
     */
    public AuthInteraction(DomikLoginHelper authHelper, AuthErrorMapper uiController, TotpListener listener) {
        this.authHelper = authHelper;
        this.uiController = uiController;
        this.listener = listener;
    }
}
