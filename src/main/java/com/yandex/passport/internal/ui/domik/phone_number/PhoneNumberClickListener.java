package com.yandex.passport.internal.ui.domik.phone_number;

import android.view.View;

import com.yandex.passport.internal.analytics.DomikScreenEvent;

public final class PhoneNumberClickListener implements View.OnClickListener {
    public final PhoneNumberFragment fragment;

    public PhoneNumberClickListener(PhoneNumberFragment phoneNumberFragment) {
        this.fragment = phoneNumberFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Reads the reporter's current screen and logs the click and portal-auth message before
        // routing to lite registration, so both are recorded before navigation starts.
        PhoneNumberFragment phoneNumberFragment = this.fragment;
        phoneNumberFragment.statefulReporter.reportEvent(phoneNumberFragment.statefulReporter.screen, 34);
        phoneNumberFragment.statefulReporter.reportMessage(DomikScreenEvent.portalAuth);
        phoneNumberFragment.getComponent().getDomikRouter().showLiteRegistration(true);
    }
}
