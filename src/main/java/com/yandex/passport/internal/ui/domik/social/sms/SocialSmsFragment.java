package com.yandex.passport.internal.ui.domik.social.sms;

import com.yandex.passport.internal.analytics.DomikStatefulReporter;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.yandex.passport.R;
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent;
import com.yandex.passport.internal.ui.base.BaseViewModel;
import com.yandex.passport.internal.ui.domik.common.DomikCommonStepFragment;
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack;

/**
 * SMS step of social registration, built on DomikCommonStepFragment. It adds the same skip menu
 * action as the other social steps, with the item visible only when the SocialRegTrack allows
 * skipping. Its view model comes from the injected component, and the cast of track to
 * SocialRegTrack means this fragment requires a social registration track.
 */
public class SocialSmsFragment extends DomikCommonStepFragment {
    public static final int initialState = 0;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.passport_social_reg, menu);
        menu.findItem(R.id.action_skip).setVisible(((SocialRegTrack) this.track).canSkip());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than skip return false, so this fragment does not consume them.
        if (menuItem.getItemId() != R.id.action_skip) {
            return false;
        }
        // Event 23 for the current screen and the skip message are both logged before the router
        // skips this social step.
        this.statefulReporter.reportEvent(this.statefulReporter.getScreen(), 23);
        this.statefulReporter.reportMessage(DomikStatefulReporter.Message.skip);
        component().getDomikRouter().skipSocialStep((SocialRegTrack) this.track);
        return true;
    }

    @Override
    public final BaseViewModel createViewModel(PassportProcessGlobalComponent passportProcessGlobalComponent) {
        // ensureInjected runs before component() is used to build the SMS view model.
        ensureInjected();
        return component().newSocialRegSmsViewModel();
    }

    @Override
    public final int getScreenId() {
        return 18;
    }
}
