package com.yandex.passport.internal.ui.domik.samlsso;

import com.yandex.passport.internal.account.MasterAccount;
import com.yandex.passport.internal.ui.domik.AuthTrack;

/**
 * Single-method callback that receives an AuthTrack together with the MasterAccount when an auth
 * result is delivered.
 */
public interface SamlSsoListener {
    void onAuthResult(AuthTrack authTrack, MasterAccount masterAccount);
}
