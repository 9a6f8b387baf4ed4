package com.yandex.passport.internal.ui.domik.common;

import functions.Action;

public final class ShowErrorAction implements Action {
    public final DomikCommonStepFragment fragment;

    public ShowErrorAction(DomikCommonStepFragment domikCommonStepFragment) {
        this.fragment = domikCommonStepFragment;
    }

    @Override
    public final Object invoke() {
        // This only submits the confirmation and shows no error itself.
        this.fragment.submitConfirmation();
        return null;
    }
}
