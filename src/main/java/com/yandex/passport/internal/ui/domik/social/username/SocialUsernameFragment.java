package com.yandex.passport.internal.ui.domik.social.username;

import com.yandex.passport.internal.analytics.DomikStatefulReporter;

import tasks.LoginAttemptTask;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.yandex.passport.R;
import com.yandex.passport.internal.di.PassportDi;
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent;
import com.yandex.passport.internal.interaction.BaseInteraction;
import com.yandex.passport.internal.ui.base.BaseViewModel;
import com.yandex.passport.internal.ui.domik.common.DomikCommonUsernameFragment;
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack;
import com.yandex.passport.legacy.lx.LegacyRx;

/**
 * Name-entry step of social registration, built on DomikCommonUsernameFragment, with a skip menu
 * action shown only when the track allows it. Submitting the two names builds a track with them
 * through withNames. It then marks the view model's login suggestions interaction as loading and
 * starts a LoginAttemptTask asynchronously on that interaction. The view model must be a
 * UsernameSuggestionsViewModel for that cast to succeed.
 */
public class SocialUsernameFragment extends DomikCommonUsernameFragment {
    public static final int initialState = 0;
    public static final String TAG = SocialUsernameFragment.class.getCanonicalName();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // After the base onCreate, the stateful reporter is fetched from the process-wide
        // component, so it is set before the menu handlers use it. Injection is ensured
        // afterwards.
        this.statefulReporter = PassportDi.getPassportProcessGlobalComponent().getStatefulReporter();
        ensureInjected();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.passport_social_reg, menu);
        menu.findItem(R.id.action_skip).setVisible(((SocialRegTrack) this.track).canSkip());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Other items return false and are left for other handlers.
        if (menuItem.getItemId() != R.id.action_skip) {
            return false;
        }
        // Event 23 and the skip message are logged before the router skips this social step.
        this.statefulReporter.reportEvent(this.statefulReporter.getScreen(), 23);
        this.statefulReporter.reportMessage(DomikStatefulReporter.Message.skip);
        component().getDomikRouter().skipSocialStep((SocialRegTrack) this.track);
        return true;
    }

    @Override
    public final BaseViewModel createViewModel(PassportProcessGlobalComponent passportProcessGlobalComponent) {
        ensureInjected();
        return component().newSocialUsernameInputViewModel();
    }

    @Override
    public final int getScreenId() {
        return 16;
    }

    @Override
    public final void submitCredentials(String str, String str2) {
        BaseInteraction baseInteraction = ((UsernameSuggestionsViewModel) this.viewModel).getLoginSuggestions();
        SocialRegTrack socialRegTrack = (SocialRegTrack) this.track;
        // The task receives the track returned by withNames for the two submitted strings, not
        // this.track itself.
        SocialRegTrack copy = socialRegTrack.withNames(str, str2);
        // Loading is posted as true before the task is started, so observers can show progress
        // while it runs.
        baseInteraction.loadingState.postValue(Boolean.TRUE);
        // The handle returned by runAsync is registered on the interaction through addCallback.
        // The constant 2 is passed to the task unchanged.
        baseInteraction.addCallback(LegacyRx.runAsync(new LoginAttemptTask(baseInteraction, 2, copy)));
    }
}
