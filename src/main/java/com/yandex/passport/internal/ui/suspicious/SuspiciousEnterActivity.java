/*
 * Shows a full-window screen, locked to portrait when the platform allows it. The screen hosts a
 * SuspiciousEnterFragment, which receives the launch intent's extras as its arguments.
 */
package com.yandex.passport.internal.ui.suspicious;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import com.yandex.passport.R;
import com.yandex.passport.internal.ui.BaseActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

public class SuspiciousEnterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getRequestedOrientation();
        // If the orientation cannot be locked, the exception is swallowed and the activity opens
        // in its current orientation.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            // do nothing.
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_suspicious_enter_activity);
        // Stretches the window to fill the screen after the content is set.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // The fragment is added only on first creation, because the fragment manager restores it
        // after recreation.
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            final Bundle extras = getIntent().getExtras();
            // Extras are required, so a launch without them throws here.
            Objects.requireNonNull(extras);
            final Fragment fragment = new SuspiciousEnterFragment();
            fragment.setArguments(extras);
            transaction.replace(R.id.container, fragment, null);
            transaction.commit();
        }
    }
}
