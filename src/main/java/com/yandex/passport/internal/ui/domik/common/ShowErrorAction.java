/*
 * A Kotlin no-argument callback. When invoked, it asks its fragment to submit the confirmation and
 * returns Unit, so Kotlin code can hold it as a () -> Unit.
 */
package com.yandex.passport.internal.ui.domik.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowErrorAction implements Function0<Unit> {
    public final DomikCommonStepFragment fragment;

    public ShowErrorAction(DomikCommonStepFragment domikCommonStepFragment) {
        this.fragment = domikCommonStepFragment;
    }

    @Override
    public final Unit invoke() {
        this.fragment.submitConfirmation();
        return Unit.INSTANCE;
    }
}
