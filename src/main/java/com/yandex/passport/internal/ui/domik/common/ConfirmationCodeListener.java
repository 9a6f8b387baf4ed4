/*
 * Passes confirmation-code input changes on to its fragment. When the code becomes valid it
 * submits the confirmation first. On every change, valid or not, it then hides the password error.
 */
package com.yandex.passport.internal.ui.domik.common;

import com.yandex.passport.internal.widget.ConfirmationCodeInput;

public final class ConfirmationCodeListener implements ConfirmationCodeInput.CodeListener {
    public final DomikCommonStepFragment fragment;

    public ConfirmationCodeListener(DomikCommonStepFragment domikCommonStepFragment) {
        this.fragment = domikCommonStepFragment;
    }

    @Override
    public final void onCodeValidityChanged(boolean isValid) {
        DomikCommonStepFragment domikCommonStepFragment = this.fragment;
        if (isValid) {
            domikCommonStepFragment.submitConfirmation();
        }
        domikCommonStepFragment.hidePasswordError();
    }
}
