package com.yandex.passport.internal.interaction;

import com.yandex.passport.internal.helper.DomikLoginHelper;
import com.yandex.passport.internal.ui.AuthErrorMapper;
import com.yandex.passport.internal.ui.domik.DomikResultImpl;
import com.yandex.passport.internal.ui.domik.RegTrack;

public final class CredentialsInteraction extends BaseInteraction {

    public final AuthErrorMapper uiController;
    public final DomikLoginHelper authHelper;
    public final ResultListener listener;

    /**
     * Delivers the registration track together with the login result for it.
     */
    public interface ResultListener {
        void onResult(RegTrack regTrack, DomikResultImpl domikResult);
    }

    /**
     * The helper comes before the mapper here, the reverse of the field order. Nulls are not
     * rejected.
     */
    public CredentialsInteraction(DomikLoginHelper authHelper, AuthErrorMapper uiController, ResultListener resultListener) {
        this.authHelper = authHelper;
        this.uiController = uiController;
        this.listener = resultListener;
    }

    /**
     * Registers the account of the track (login, password, names, mailing choice) and signs in
     * to it; runs on the calling (background) thread. The result goes to the listener, a failure
     * to resultEvents; loading ends either way.
     */
    public final void register(RegTrack track) {
        try {
            DomikResultImpl result = authHelper.registerWithDetails(
                    track.getEnvironment(),
                    track.requireTrackId(),
                    track.requireLogin(),
                    track.getPassword(),
                    track.firstName,
                    track.lastName,
                    false,
                    track.unsubscribeMailingStatus.ordinal() + 1);
            listener.onResult(track, result);
        } catch (Exception e) {
            resultEvents.postValue(uiController.map(e));
        }
        loadingState.postValue(false);
    }

    /** The same as register. */
    public final void registerAccount(RegTrack track) {
        register(track);
    }
}
