package com.yandex.passport.internal.ui.suspicious;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import com.yandex.passport.R;
import com.yandex.passport.internal.ui.BaseActivity;

import d.n.b.d0;
import d.n.b.q;

import java.util.Objects;

public class SuspiciousEnterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getRequestedOrientation();
        // This locks the activity to portrait. The IllegalStateException is swallowed so creation
        // still continues.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            // do nothing.
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_suspicious_enter_activity);
        // The window is stretched to fill the screen in both directions.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            final d0 fragmentManager = getSupportFragmentManager();
            final d.n.b.d_2 transaction = new d.n.b.d_2(fragmentManager);
            final Bundle extras = getIntent().getExtras();
            // The intent must carry extras. They are handed to the fragment, and a missing bundle
            // throws here.
            Objects.requireNonNull(extras);
            final q fragment = new SuspiciousEnterFragment();
            fragment.E0(extras);
            transaction.g(R.id.container, fragment, null);
            transaction.d();
        }
    }
}
