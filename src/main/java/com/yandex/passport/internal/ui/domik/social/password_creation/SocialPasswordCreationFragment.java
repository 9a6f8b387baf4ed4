/*
 * Login-and-password screen of the social registration flow, built on BaseLoginFragment. It adds a
 * skip menu action and passes the entered credentials to the view model's social login
 * interaction. The track field is cast to SocialRegTrack throughout, so this fragment needs a
 * social registration track. The view model built in createViewModel must be a
 * SocialPasswordCreationViewModel for the cast in submitLogin to succeed.
 */
package com.yandex.passport.internal.ui.domik.social.password_creation;

import com.yandex.passport.internal.analytics.DomikStatefulReporter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.yandex.passport.R;
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent;
import com.yandex.passport.internal.ui.base.BaseViewModel;
import com.yandex.passport.internal.ui.base.BaseViewModelFragment;
import com.yandex.passport.internal.ui.domik.common.BaseLoginFragment;
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack;

/**
 * Login and password step of social registration. Fields are hidden depending on the track's state
 * and on whether a password is already set.
 */
public class SocialPasswordCreationFragment extends BaseLoginFragment {
    public static final int initialState = 0;
    public static final String TAG = SocialPasswordCreationFragment.class.getCanonicalName();

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.passport_social_reg, menu);
        // The skip item is always inflated but visible only when the track reports it can be
        // skipped.
        menu.findItem(R.id.action_skip).setVisible(((SocialRegTrack) this.track).canSkip());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item returns false and is left unhandled by this fragment.
        if (menuItem.getItemId() != R.id.action_skip) {
            return false;
        }
        // Event 23 for the current screen and the skip message are logged before the router moves
        // past this step.
        this.statefulReporter.reportEvent(this.statefulReporter.getScreen(), 23);
        this.statefulReporter.reportMessage(DomikStatefulReporter.Message.skip);
        component().getDomikRouter().skipSocialStep((SocialRegTrack) this.track);
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // For tracks in the complete_social state, the login field and its suggestion list are
        // hidden and the title is replaced. The password check below still runs. If both
        // conditions hold, both fields are hidden and the second title wins.
        if ("complete_social".equals(((SocialRegTrack) this.track).accountState)) {
            view.findViewById(R.id.layout_login).setVisibility(View.GONE);
            this.recyclerSuggestions.setVisibility(View.GONE);
            getTextTitle().setText(R.string.passport_social_registration_with_login_credentials_text);
        }
        // A password already present on the track means only the login remains to be entered. The
        // password views are hidden and the keyboard is opened for the login field.
        if (((SocialRegTrack) this.track).getPassword() != null) {
            view.findViewById(R.id.layout_password).setVisibility(View.GONE);
            view.findViewById(R.id.edit_password).setVisibility(View.GONE);
            getTextTitle().setText(R.string.passport_registration_create_login);
            BaseViewModelFragment.showKeyboard(this.editLogin, getTextTitle());
        }
    }

    @Override
    public final BaseViewModel createViewModel(PassportProcessGlobalComponent passportProcessGlobalComponent) {
        // Injection is ensured first because component() is used right away to build the view
        // model.
        ensureInjected();
        return component().newSocialRegPasswordCreationViewModel();
    }

    @Override
    public final int getScreenId() {
        return 19;
    }

    /**
     * Passes both submitted strings, together with the current track, to the view model's social
     * login interaction. The result comes back through the listener set up in
     * SocialPasswordCreationViewModel rather than through a return value.
     */
    @Override
    public final void submitLogin(String str, String str2) {
        ((SocialPasswordCreationViewModel) this.viewModel).socialRegistrationInteraction.startSocialLogin((SocialRegTrack) this.track, str, str2);
    }
}
