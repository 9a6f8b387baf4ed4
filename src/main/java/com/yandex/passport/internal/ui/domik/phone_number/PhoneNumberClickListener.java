/*
 * Handles a click on the phone-number screen. It logs event 34 for the reporter's current screen
 * and the portalAuth message, then asks the fragment's domik router to show lite registration.
 */
package com.yandex.passport.internal.ui.domik.phone_number;

import com.yandex.passport.internal.analytics.DomikStatefulReporter;

import android.view.View;


public final class PhoneNumberClickListener implements View.OnClickListener {
    public final PhoneNumberFragment fragment;

    public PhoneNumberClickListener(PhoneNumberFragment phoneNumberFragment) {
        this.fragment = phoneNumberFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneNumberFragment phoneNumberFragment = this.fragment;
        // The screen is read from the reporter itself, so the event is tagged with whichever
        // screen the reporter currently tracks.
        phoneNumberFragment.statefulReporter.reportEvent(phoneNumberFragment.statefulReporter.getScreen(), 34);
        phoneNumberFragment.statefulReporter.reportMessage(DomikStatefulReporter.Message.portalAuth);
        phoneNumberFragment.component().getDomikRouter().showLiteRegistration(true);
    }
}
