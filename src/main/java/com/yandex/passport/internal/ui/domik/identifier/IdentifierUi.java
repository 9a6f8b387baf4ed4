package com.yandex.passport.internal.ui.domik.identifier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.yandex.passport.R;
import app.ui.util.InflatedViewHolder;

/**
 * Resolves every view once, in the constructor. The fields are final, so they keep the views of
 * the layout inflated at construction time.
 */
public final class IdentifierUi extends InflatedViewHolder<FrameLayout> {
    public final EditText loginInput;
    public final ViewGroup socialButtonsContainer;
    public final TextView socialMessage;

    public final TextView message;
    public final Button nextButton;
    public final TextInputLayout loginLayout;

    public final View scrollView;
    public final View progress;
    public final Button registrationButton;
    public final ImageView yandexLogo;

    public final SocialAuthButtons socialAuthButtons;

    public IdentifierUi(FragmentActivity holder, int layoutId) {
        super(holder, layoutId);
        loginInput = viewFinder.findView(R.id.edit_login);
        // Uses the same id as socialAuthButtons.socialButtonsScrollView, so both fields are looked
        // up from scroll_social_buttons.
        socialButtonsContainer = viewFinder.findView(R.id.scroll_social_buttons);
        socialMessage = viewFinder.findView(R.id.text_social_message);

        // Looked up without being kept.
        TextView errorText = viewFinder.findView(R.id.text_error);
        message = viewFinder.findView(R.id.text_message);
        viewFinder.findView(R.id.progress);
        nextButton = viewFinder.findView(R.id.button_next);
        ScrollView scrollViewAsScroll = viewFinder.findView(R.id.scroll_view);
        loginLayout = viewFinder.findView(R.id.layout_login);

        // Declared as View, so callers get only View methods unless they cast.
        scrollView = viewFinder.findView(R.id.scroll_view);
        progress = viewFinder.findView(R.id.progress_common);
        registrationButton = viewFinder.findView(R.id.action_registration);
        yandexLogo = viewFinder.findView(R.id.passport_auth_yandex_logo);

        // Built last because the inner class reads viewFinder from this holder, which is only
        // usable after the super constructor call.
        socialAuthButtons = new SocialAuthButtons();
    }

    /**
     * This class is non-static so its constructor can use the enclosing holder's viewFinder. It
     * can only be created through an IdentifierUi instance.
     */
    public final class SocialAuthButtons {
        public final ViewGroup socialButtonsLayout;
        public final View vkButton;
        public final View facebookButton;
        public final View googleButton;
        public final View okButton;
        public final View mailRuButton;
        public final View twitterButton;
        public final View moreButton;
        public final View phoneButton;
        public final View socialButtonsScrollView;

        public SocialAuthButtons() {
            socialButtonsLayout = viewFinder.findView(R.id.layout_social_buttons);
            vkButton = viewFinder.findView(R.id.button_social_auth_vk);
            facebookButton = viewFinder.findView(R.id.button_social_auth_fb);
            googleButton = viewFinder.findView(R.id.button_social_auth_gg);
            okButton = viewFinder.findView(R.id.button_social_auth_ok);
            mailRuButton = viewFinder.findView(R.id.button_social_auth_mr);
            twitterButton = viewFinder.findView(R.id.button_social_auth_tw);
            moreButton = viewFinder.findView(R.id.button_social_auth_more);
            phoneButton = viewFinder.findView(R.id.button_social_auth_phone);
            socialButtonsScrollView = viewFinder.findView(R.id.scroll_social_buttons);
        }
    }
}
