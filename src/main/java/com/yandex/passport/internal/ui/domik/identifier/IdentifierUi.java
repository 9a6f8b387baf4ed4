/*
 * Inflates the layout for the identifier screen and looks up its views once, in the constructor,
 * into public final fields that the fragment code reads directly. The social buttons are gathered
 * into a nested SocialAuthButtons object built from the same inflated root. Both getRootView and
 * getRoot return that root.
 */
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

    /**
     * The caller picks the layout through layoutId, so that layout must contain every id looked up
     * here; findViewById returns null for an id that is absent, which leaves that field null.
     */
    public IdentifierUi(FragmentActivity holder, int layoutId) {
        super(holder, layoutId);
        loginInput = getBinding().findViewById(R.id.edit_login);
        // Holds the same view as SocialAuthButtons.socialButtonsScrollView, since both look up
        // R.id.scroll_social_buttons.
        socialButtonsContainer = getBinding().findViewById(R.id.scroll_social_buttons);
        socialMessage = getBinding().findViewById(R.id.text_social_message);

        // Looked up without being kept.
        TextView errorText = getBinding().findViewById(R.id.text_error);
        message = getBinding().findViewById(R.id.text_message);
        getBinding().findViewById(R.id.progress);
        nextButton = getBinding().findViewById(R.id.button_next);
        ScrollView scrollViewAsScroll = getBinding().findViewById(R.id.scroll_view);
        loginLayout = getBinding().findViewById(R.id.layout_login);

        // Typed as a plain View, so callers that need ScrollView methods have to cast it.
        scrollView = getBinding().findViewById(R.id.scroll_view);
        progress = getBinding().findViewById(R.id.progress_common);
        registrationButton = getBinding().findViewById(R.id.action_registration);
        yandexLogo = getBinding().findViewById(R.id.passport_auth_yandex_logo);

        // SocialAuthButtons reads this holder's getBinding(), so it can only be made after super()
        // has inflated the layout.
        socialAuthButtons = new SocialAuthButtons();
    }

    /** The inflated layout, the view the fragment shows. */
    public FrameLayout getRootView() {
        return getBinding();
    }

    /**
     * Returns the same object as getRootView.
     */
    public FrameLayout getRoot() {
        return getBinding();
    }

    /**
     * This class is non-static so its constructor can use the enclosing holder's layout. It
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

        /**
         * Each lookup yields null when the layout lacks its id; for example, a layout without
         * button_social_auth_tw leaves twitterButton null.
         */
        public SocialAuthButtons() {
            socialButtonsLayout = getBinding().findViewById(R.id.layout_social_buttons);
            vkButton = getBinding().findViewById(R.id.button_social_auth_vk);
            facebookButton = getBinding().findViewById(R.id.button_social_auth_fb);
            googleButton = getBinding().findViewById(R.id.button_social_auth_gg);
            okButton = getBinding().findViewById(R.id.button_social_auth_ok);
            mailRuButton = getBinding().findViewById(R.id.button_social_auth_mr);
            twitterButton = getBinding().findViewById(R.id.button_social_auth_tw);
            moreButton = getBinding().findViewById(R.id.button_social_auth_more);
            phoneButton = getBinding().findViewById(R.id.button_social_auth_phone);
            socialButtonsScrollView = getBinding().findViewById(R.id.scroll_social_buttons);
        }
    }
}
