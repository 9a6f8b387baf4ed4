/*
 * A Kotlin no-argument callback. It first reports an event through the fragment's stateful
 * reporter. It then asks the fragment's view model to retry with the fragment's current track.
 */
package com.yandex.passport.internal.ui.domik.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SmsRetryAction implements Function0<Unit> {
    public final DomikCommonStepFragment fragment;

    public SmsRetryAction(DomikCommonStepFragment domikCommonStepFragment) {
        this.fragment = domikCommonStepFragment;
    }

    @Override
    public final Unit invoke() {
        DomikCommonStepFragment domikCommonStepFragment = this.fragment;
        domikCommonStepFragment.statefulReporter.reportEvent(8, 15);
        ((DomikCommonStepFragment.CommonStepViewModel) domikCommonStepFragment.viewModel).retry(domikCommonStepFragment.getCurrentTrack());
        return Unit.INSTANCE;
    }
}
