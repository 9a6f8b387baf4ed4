/*
 * Shows a captcha picture with a field for typing its answer. newInstance stores the picture URL
 * in the fragment arguments. onCreate reads the URL back and asks the CaptchaViewModel to load the
 * image. onViewCreated binds the input, the next button and the reload button to listeners, and
 * observes the view model's captchaImage and captchaUrl live data. A "captcha.required" error is
 * handled here by clearing the typed answer and showing the view model's error event, while other
 * errors go to the base fragment.
 */
package com.yandex.passport.internal.ui.domik.captcha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.yandex.passport.R;
import com.yandex.passport.internal.di.PassportDi;
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent;
import com.yandex.passport.internal.impl.CallbackDispatcher;
import com.yandex.passport.internal.ui.UiError;
import com.yandex.passport.internal.ui.authsdk.SwitchObserver2;
import com.yandex.passport.internal.ui.authsdk.SwitchObserver;
import com.yandex.passport.internal.ui.base.BaseViewModel;
import com.yandex.passport.internal.ui.base.BaseViewModelFragment;
import com.yandex.passport.internal.ui.domik.AuthTrack;
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment;
import com.yandex.passport.internal.ui.util.TextWatcherAdapter;

import java.util.Objects;

import clickhandlers.ScreenClickListener;
import app.ui.tasks.DomikClickListener;

public class CaptchaFragment extends BaseDomikFragment {
    public static final int DEFAULT_VALUE = 0;
    public EditText captchaInput;
    public ImageView captchaImage;

    /** The captcha screen for the track, showing the picture at captchaUrl. */
    public static CaptchaFragment newInstance(AuthTrack track, String captchaUrl) {
        // The cast holds because a factory of type 0 creates a CaptchaFragment; any other type
        // would give a different fragment and fail here.
        CaptchaFragment fragment = (CaptchaFragment) BaseDomikFragment.newInstance(track, new CaptchaFragmentFactory(0));
        // requireArguments throws if the base newInstance left the fragment without arguments. The
        // URL is added to that bundle so it is kept when the fragment is recreated.
        fragment.requireArguments().putString("captcha_url", captchaUrl);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A fragment built without newInstance has no "captcha_url", so requireNonNull stops
        // creation with a NullPointerException instead of loading a null URL.
        String captchaUrl = arguments.getString("captcha_url");
        ((CaptchaViewModel) this.viewModel).loadCaptchaImage(Objects.requireNonNull(captchaUrl));
        statefulReporter = PassportDi.getPassportProcessGlobalComponent().getStatefulReporter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from the domik design provider, so this fragment can be shown with
        // different captcha layouts.
        return inflater.inflate(getDomikComponent().getDomikDesignProvider().captchaLayout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.captchaInput = (EditText) view.findViewById(R.id.edit_captcha);
        this.captchaImage = (ImageView) view.findViewById(R.id.image_captcha);
        this.nextButton = (Button) view.findViewById(R.id.button_next);
        this.nextButton.setOnClickListener(new ScreenClickListener(4, this));
        view.findViewById(R.id.button_captcha_reload).setOnClickListener(new DomikClickListener(3, this));
        this.captchaInput.addTextChangedListener(new TextWatcherAdapter(new CallbackDispatcher(1, this)));
        // The image is hidden but still keeps its space in the layout.
        this.captchaImage.setVisibility(View.INVISIBLE);
        BaseViewModelFragment.showKeyboard(this.captchaInput, this.errorView);
        ((CaptchaViewModel) this.viewModel).captchaImage.observe(getViewLifecycleOwner(), new SwitchObserver(1, this));
        ((CaptchaViewModel) this.viewModel).captchaUrl.observe(getViewLifecycleOwner(), new SwitchObserver2<>(1, this));
    }

    @Override
    public final BaseViewModel createViewModel(PassportProcessGlobalComponent component) {
        return getDomikComponent().newCaptchaViewModel();
    }

    @Override
    public final void handleError(UiError error) {
        // On this code the typed answer is cleared before the error is shown, so the next attempt
        // starts empty. Any other code falls through to the base handler.
        if ("captcha.required".equals(error.errorCode)) {
            this.captchaInput.setText("");
            showError(((CaptchaViewModel) this.viewModel).getErrorEvent(), error.errorCode);
            return;
        }
        super.handleError(error);
    }

    @Override
    public final int getErrorCode() {
        return 11;
    }

    @Override
    public final boolean isCaptchaError(String errorCode) {
        // Only these two exact codes count. Putting the literal first means a null code just
        // returns false.
        return "captcha.required".equals(errorCode) || "local.captcha_empty".equals(errorCode);
    }
}
