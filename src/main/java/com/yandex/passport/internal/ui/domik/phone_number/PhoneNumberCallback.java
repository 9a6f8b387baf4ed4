/*
 * Forwards each outcome of the phone-number use case to a PhoneNumberViewModel. Progress changes
 * toggle its loading flag and errors are posted to it. Each of the two success outcomes first logs
 * an analytics message through the view model's stateful reporter, then hands the resulting
 * RegTrack to its registration router. The callback holds no state of its own beyond the view
 * model reference.
 */
package com.yandex.passport.internal.ui.domik.phone_number;

import com.yandex.passport.internal.analytics.DomikStatefulReporter;

import com.yandex.passport.internal.network.response.ApiResponse;
import com.yandex.passport.internal.ui.UiError;
import com.yandex.passport.internal.ui.domik.RegTrack;
import com.yandex.passport.internal.usecase.PhoneNumberUseCase;

public final class PhoneNumberCallback implements PhoneNumberUseCase.Callback {
    public final PhoneNumberViewModel viewModel;

    public PhoneNumberCallback(PhoneNumberViewModel phoneNumberViewModel) {
        this.viewModel = phoneNumberViewModel;
    }

    @Override // com.yandex.passport.internal.usecase.PhoneNumberUseCase.Callback
    public final void onProgressChanged(boolean z) {
        this.viewModel.setLoading(z);
    }

    @Override // com.yandex.passport.internal.usecase.PhoneNumberUseCase.Callback
    public final void onPhoneConfirmed(RegTrack regTrack) {
        PhoneNumberViewModel phoneNumberViewModel = this.viewModel;
        phoneNumberViewModel.statefulReporter.reportMessage(DomikStatefulReporter.Message.phoneConfirmed);
        // The message is logged before the router is called, so it is recorded even if routing
        // throws.
        phoneNumberViewModel.regRouter.onPhoneConfirmed(regTrack, true);
    }

    @Override // com.yandex.passport.internal.usecase.PhoneNumberUseCase.Callback
    public final void onError(UiError uiError) {
        // The UiError is handed over unchanged. No reporting or routing happens on failure.
        this.viewModel.postError(uiError);
    }

    @Override // com.yandex.passport.internal.usecase.PhoneNumberUseCase.Callback
    public final void onSmsSent(RegTrack regTrack, ApiResponse apiResponse) {
        PhoneNumberViewModel phoneNumberViewModel = this.viewModel;
        phoneNumberViewModel.statefulReporter.reportMessage(DomikStatefulReporter.Message.smsSent);
        // Unlike onPhoneConfirmed, the router receives the ApiResponse from the send along with
        // the track, and opens a confirmation dialog instead of advancing.
        phoneNumberViewModel.regRouter.showConfirmationDialog(regTrack, apiResponse, true);
    }
}
