package com.yandex.passport.internal.ui.domik.common;

import functions.Action;

public final class SmsRetryAction implements Action {
    public final DomikCommonStepFragment fragment;

    public SmsRetryAction(DomikCommonStepFragment domikCommonStepFragment) {
        this.fragment = domikCommonStepFragment;
    }

    @Override
    public final Object invoke() {
        DomikCommonStepFragment domikCommonStepFragment = this.fragment;
        // The event is reported before retry, so it is logged even if retry throws. retry reads
        // currentTrack as it is at click time.
        domikCommonStepFragment.statefulReporter.reportEvent(8, 15);
        ((DomikCommonStepFragment.CommonStepViewModel) domikCommonStepFragment.viewModel).retry(domikCommonStepFragment.currentTrack);
        return null;
    }
}
