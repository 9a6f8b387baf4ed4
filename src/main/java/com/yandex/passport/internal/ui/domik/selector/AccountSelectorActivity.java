/*
 * Lets the user choose one of the existing accounts or start a new login, then hands control to
 * DomikActivity and passes its result back to the caller. A caller builds the launch intent with
 * createIntent or AccountSelectorContract. onCreate reads the login properties, account list and
 * frozen experiments from the extras and applies the theme. With no accounts it opens
 * DomikActivity at once; otherwise it shows AccountSelectorFragment as a dialog. The fragment
 * callbacks all lead to startDomikActivity, and onActivityResult either keeps the dialog open or
 * finishes with Domik's result.
 */
package com.yandex.passport.internal.ui.domik.selector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yandex.passport.internal.ui.util.ThemeUtilsKtKt;

import com.yandex.passport.R;
import com.yandex.passport.internal.properties.LoginProperties;
import com.yandex.passport.internal.account.MasterAccount;
import com.yandex.passport.internal.analytics.DomikStatefulReporter;
import com.yandex.passport.internal.analytics.LifecycleObserverEventReporter;
import com.yandex.passport.internal.di.ComponentHolder;
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent;
import com.yandex.passport.internal.flags.FlagRepository;
import com.yandex.passport.internal.flags.experiments.FrozenExperiments;
import com.yandex.passport.internal.ui.BaseActivity;
import com.yandex.passport.internal.ui.domik.DomikActivity;
import com.yandex.passport.internal.ui.domik.DomikTrack;
import com.yandex.passport.internal.ui.domik.DomikResult;
import com.yandex.passport.internal.ui.domik.social.SocialAuthChecker;
import com.yandex.passport.internal.util.ParcelableLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AccountSelectorActivity extends BaseActivity implements AccountSelectorView {

    /**
     * Request code sent with every DomikActivity launch from startDomikActivity.
     */
    private static final int REQUEST_DOMIK = 1;
    /**
     * These fields are filled in onCreate before any callback can run: the first three come from
     * the intent extras, and the reporter and flag repository come from the process-wide
     * component.
     */
    public LoginProperties loginProperties;
    public List<MasterAccount> masterAccounts;
    public FrozenExperiments frozenExperiments;
    public DomikStatefulReporter statefulReporter;
    public FlagRepository flagRepository;

    public static Intent createIntent(@NonNull Context context,
                                      @NonNull LoginProperties loginProperties,
                                      @NonNull List<MasterAccount> accounts,
                                      @NonNull FrozenExperiments frozenExperiments
    ) {
        Intent intent = new Intent(context, AccountSelectorActivity.class);
        // All three parts are merged into one extras bundle, so their keys must not collide;
        // onCreate reads them back under "passport-login-properties", "master-accounts" and
        // "frozen_experiments".
        intent.putExtras(loginProperties.toBundle());
        final Bundle accountsBundle = new Bundle();
        // The list is copied because putParcelableArrayList accepts only an ArrayList, and callers
        // may pass any List.
        accountsBundle.putParcelableArrayList("master-accounts", new ArrayList<>(accounts));
        intent.putExtras(accountsBundle);
        intent.putExtras(frozenExperiments.toBundle());
        return intent;
    }

    public final void startDomikActivity(MasterAccount selectedAccount, boolean isAccountChangeAllowed) {
        // The full account list is always passed, and selectedAccount may be null for a fresh
        // login. The result comes back through onActivityResult.
        startActivityForResult(
                DomikActivity.createIntent(
                        this,
                        loginProperties,
                        masterAccounts,
                        selectedAccount,
                        isAccountChangeAllowed,
                        false,
                        frozenExperiments
                ),
                REQUEST_DOMIK
        );
        overridePendingTransition(R.anim.passport_slide_right_in, R.anim.passport_slide_right_out);
    }

    @Override
    public void onDomikResult(@NonNull DomikResult domikResult) {
        // The Domik result is returned to the caller only when there are no additional properties
        // and SocialAuthChecker does not ask for another Domik pass. Otherwise Domik is started
        // again for the returned account, and the account cannot be changed.
        if (loginProperties.additionalProperties == null
                && !SocialAuthChecker.shouldStartDomik(loginProperties, flagRepository, domikResult.getMasterAccount())) {
            final Intent intent = new Intent();
            intent.putExtras(domikResult.toBundle());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startDomikActivity(domikResult.getMasterAccount(), false);
        }
    }

    @Override
    public void onNewAccountRequested(@NonNull List<MasterAccount> accounts) {
        // A null selected account makes Domik start a new login; the accounts argument is not
        // used.
        startDomikActivity(null, false);
    }

    @Override
    public void onAccountPicked(@NonNull List<MasterAccount> accounts, MasterAccount account) {
        // Passing true lets the user move away from the picked account inside Domik.
        startDomikActivity(account, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, if the selector dialog is still present, the activity stays so the user can
        // choose again. If the dialog is absent (the list was empty, or resetToDomik removed it),
        // there is nothing to return to, so the activity finishes. Any other result code,
        // including RESULT_OK, is copied to this activity's result as is.
        if (resultCode == RESULT_CANCELED) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                AccountSelectorFragmentTags.FRAGMENT_TAG
            );
            if (fragment == null) {
                finish();
            }
        } else {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Intent intent = getIntent();

        final Bundle intentExtras = intent.getExtras();
        Objects.requireNonNull(intentExtras);
        // The class loader must be set before any getParcelable call, or the library's parcelable
        // types cannot be unmarshalled.
        intentExtras.setClassLoader(ParcelableLoader.class.getClassLoader());
        final LoginProperties properties = intentExtras.getParcelable("passport-login-properties");
        if (properties == null) {
            throw new IllegalStateException("Bundle has no " + LoginProperties.class.getSimpleName());
        }
        loginProperties = properties;

        final ArrayList<MasterAccount> accounts = intent.getExtras().getParcelableArrayList("master-accounts");
        // Missing extras fail fast with IllegalStateException instead of leaving a field null for
        // later callbacks.
        if (accounts == null) {
            throw new IllegalStateException("can't get required parcelable array list " + "master-accounts");
        }
        masterAccounts = accounts;

        final Parcelable frozenExperimentsParcelable = intent.getExtras().getParcelable("frozen_experiments");
        frozenExperiments = (FrozenExperiments) Objects.requireNonNull(frozenExperimentsParcelable);
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it. The immersive style is used when the experiment flag useAlternativeTheme is set;
        // otherwise the regular theme style is used.
        setTheme(frozenExperiments.useAlternativeTheme
                 ? ThemeUtilsKtKt.getImmersiveStyle(
                 loginProperties.getTheme(),
                 this
        )
                 : ThemeUtilsKtKt.getThemeStyle(
                loginProperties.getTheme(),
                this
        ));

        final PassportProcessGlobalComponent globalComponent = ComponentHolder.getGlobalComponent();
        statefulReporter = globalComponent.getStatefulReporter();
        flagRepository = globalComponent.getFlagRepository();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_account_selector);

        // The launch logic runs only on first creation. After recreation, the fragment manager
        // restores the dialog and Domik's result still arrives through onActivityResult, so
        // launching again would duplicate them.
        if (savedInstanceState == null) {
            if (masterAccounts.isEmpty()) {
                // to start a new authorization, send nothing
                startDomikActivity(null, false);
            } else {
                // at least one account, making user decide
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final String tag = AccountSelectorFragmentTags.FRAGMENT_TAG;
                // Guards against stacking a second selector dialog under the same tag.
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    final AccountSelectorFragment fragment = new AccountSelectorFragment();
                    final Bundle arguments = new Bundle();
                    // The fragment gets the same data as this activity (a DomikTrack built from
                    // the login properties, the accounts and the experiments), using the same
                    // bundle keys.
                    arguments.putAll(DomikTrack.Companion.create(loginProperties, null).toBundle());
                    final Bundle accountsBundle = new Bundle();
                    accountsBundle.putParcelableArrayList("master-accounts", new ArrayList<>(masterAccounts));
                    arguments.putAll(accountsBundle);
                    arguments.putAll(frozenExperiments.toBundle());
                    fragment.setArguments(arguments);
                    fragment.show(getSupportFragmentManager(), tag);
                }
            }
        } else {
            // Restores the reporter session that onSaveInstanceState stored under the same key.
            Bundle bundle = savedInstanceState.getBundle("reporter_session_hash");
            statefulReporter.restoreFromBundle(bundle);
        }

        // Registered on every creation, including recreation, so lifecycle events are reported
        // with the caller's analytics parameters.
        getLifecycle().addObserver(new LifecycleObserverEventReporter(globalComponent.getAnalyticsTrackerWrapper(), loginProperties.analyticsParams));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; the key must match it.
        outState.putBundle("reporter_session_hash", statefulReporter.saveToBundle());
    }

    @Override
    public void resetToDomik() {
        // Removing the dialog first means a later cancel from Domik finishes this activity instead
        // of returning to a selector.
        final Fragment fragment =
            getSupportFragmentManager().findFragmentByTag(
                AccountSelectorFragmentTags.FRAGMENT_TAG
            );
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        startDomikActivity(null, false);
    }

    /**
     * Lets callers use the activity through the Activity Result API. Input goes through the static
     * createIntent, and output is read back from the extras that onDomikResult sets.
     */
    public static class AccountSelectorContract extends ActivityResultContract<AccountSelectorArgs, DomikResult> {
        @Override
        @NonNull
        public Intent createIntent(@NonNull Context context, @NonNull AccountSelectorArgs args) {
            return AccountSelectorActivity.createIntent(
                    context,
                    args.loginProperties,
                    args.masterAccounts,
                    args.frozenExperiments
            );
        }

        @Override
        public DomikResult parseResult(int resultCode, @Nullable Intent intent) {
            // Only RESULT_OK produces a value, and any other code maps to null. An OK result
            // without extras, or without a DomikResult under "domik-result", throws instead of
            // returning null.
            if (resultCode == RESULT_OK) {
                final Bundle bundle = intent != null ? intent.getExtras() : null;
                if (bundle == null) {
                    throw new IllegalStateException("return result is missing");
                }
                final DomikResult result = bundle.getParcelable("domik-result");
                if (result == null) {
                    throw new IllegalStateException("no domik-result in the bundle");
                }
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * Holds the input for AccountSelectorContract. Each field is passed straight to createIntent,
     * which requires all three to be non-null.
     */
    public static class AccountSelectorArgs {
        public final LoginProperties loginProperties;
        public final List<MasterAccount> masterAccounts;
        public final FrozenExperiments frozenExperiments;

        public AccountSelectorArgs(LoginProperties loginProperties, List<MasterAccount> masterAccounts, FrozenExperiments frozenExperiments) {
            this.loginProperties = loginProperties;
            this.masterAccounts = masterAccounts;
            this.frozenExperiments = frozenExperiments;
        }
    }
}
