/*
 * Picks the login settings for an account or login flow, shows a fading-in progress bar, and hands
 * routing to RouterViewModel, whose routingResult is watched by a RouterResultObserver. The
 * settings come from one of three sources, chosen by the intent action: the process-wide
 * add-account properties, the LoginProperties parcelable in the extras, or a legacy ConfigData
 * bundle. Results come back through onActivityResult with request code 1. That method can re-route
 * with changed properties, for a Gimap relogin or when web login is forbidden. Otherwise it
 * forwards the result, or builds one from a DomikResult, and then finishes. The loginProperties
 * field is the state shared by these steps, and each re-route also writes it back into the launch
 * intent.
 */
package com.yandex.passport.internal.ui.router;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.collection.ArrayMap;
import androidx.core.os.BundleKt;

import com.yandex.auth.ConfigData;
import com.yandex.passport.R;
import com.yandex.passport.api.LoginAction;
import com.yandex.passport.api.PassportTheme;
import com.yandex.passport.internal.AccountConstants;
import com.yandex.passport.internal.entities.ClientToken;
import com.yandex.passport.internal.ContextUtils;
import com.yandex.passport.internal.Environment;
import com.yandex.passport.internal.PassportAccount;
import com.yandex.passport.internal.properties.LoginProperties;
import com.yandex.passport.internal.entities.LoginResult;
import com.yandex.passport.internal.account.MasterAccount;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.entities.Uid;
import com.yandex.passport.internal.WebAmProperties;
import com.yandex.passport.internal.analytics.AnalyticsEvents;
import com.yandex.passport.internal.analytics.AnalyticsTrackerEvent;
import com.yandex.passport.internal.analytics.DomikStatefulReporter;
import com.yandex.passport.internal.di.ComponentHolder;
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent;
import com.yandex.passport.internal.flags.FlagRepository;
import com.yandex.passport.internal.flags.experiments.ExperimentsHolder;
import com.yandex.passport.internal.ui.BaseActivity;
import com.yandex.passport.internal.ui.domik.DomikResult;
import com.yandex.passport.internal.ui.domik.PhoneDomikResult;
import com.yandex.passport.internal.ui.social.gimap.GimapConfiguration;
import com.yandex.passport.internal.ui.util.ThemeUtilsKtKt;
import com.yandex.passport.legacy.LegacyViewUtils;

import kotlin.Pair;

import java.util.Objects;

/**
 * Host activity for login routing. All dependencies come from the process-global component in
 * onCreate, so none of its fields can be used before onCreate runs.
 */
public class RouterActivity extends BaseActivity {

    public DomikStatefulReporter statefulReporter;
    public FlagRepository flagRepository;
    public ExperimentsHolder experimentsHolder;
    public ContextUtils contextUtils;

    public RouterViewModel routerViewModel;
    /**
     * Current login settings. They are replaced when a result asks for a re-route, so later routes
     * and results use the latest copy.
     */
    public LoginProperties loginProperties;
    public ProgressBar progressBar;

    public static Intent newIntent(Context context) {
        return new Intent(context, RouterActivity.class);
    }

    /**
     * Builds a launch intent carrying loginProperties as extras. onCreate then reads those extras
     * unless the intent's action is the system add-account action.
     */
    public static Intent newIntentWithProperties(Context context, LoginProperties loginProperties) {
        final Intent intent = newIntent(context);
        intent.putExtras(loginProperties.toBundle());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final PassportProcessGlobalComponent component = ComponentHolder.getComponent();
        final Intent intent = getIntent();
        final Properties properties = component.getProperties();
        final String action = intent.getAction();
        LoginProperties resolvedProperties;
        // The system add-account action ignores the intent extras. It uses the process-wide
        // addAccountLoginProperties and falls back to the default properties when those are
        // unset.
        if (TextUtils.equals(action, "com.yandex.passport.ACTION_SYSTEM_ADD_ACCOUNT")) {
            resolvedProperties = properties.addAccountLoginProperties;
            if (resolvedProperties == null) {
                resolvedProperties = new LoginProperties.Builder().build();
            }
        } else {
            final Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("passport-login-properties")) {
                // Sets the class loader so the bundle can unmarshal the LoginProperties
                // parcelable, which is not a framework class.
                extras.setClassLoader(LoginProperties.class.getClassLoader());
                resolvedProperties = extras.getParcelable("passport-login-properties");
                if (resolvedProperties == null) {
                    throw new IllegalStateException("Bundle has no " + LoginProperties.class.getSimpleName());
                }
            } else {
                // Legacy configuration passed by older clients
                final ConfigData data = ConfigData.from(extras);
                if (data != null) {
                    // Legacy callers get add-account or relogin behaviour only when the action is
                    // one of these two strings. Any other action passes false.
                    resolvedProperties = data.toLoginProperties(TextUtils.equals(action, "com.yandex.intent.ADD_ACCOUNT")
                            || TextUtils.equals(action, "com.yandex.auth.intent.RELOGIN"));
                } else {
                    resolvedProperties = new LoginProperties.Builder().build();
                }
            }
        }
        loginProperties = resolvedProperties;
        // Applies the theme before super.onCreate so the window and inflated views pick up the
        // chosen style.
        setTheme(ThemeUtilsKtKt.getThemeStyle(loginProperties.getTheme(), this));

        super.onCreate(savedInstanceState);

        statefulReporter = component.getStatefulReporter();
        flagRepository = component.getFlagRepository();
        experimentsHolder = component.getExperimentsHolder();
        contextUtils = component.getContextUtils();

        // The factory runs only when no view model exists yet for this activity. A recreated
        // activity reuses the existing one.
        routerViewModel = RouterViewModel.obtain(this,
                () -> new RouterViewModel(
                        component.getAccountsRetriever(),
                        component.getExperimentsHolder()
                )
        );
        setContentView(R.layout.passport_activity_router);
        progressBar = findViewById(android.R.id.progress);
        LegacyViewUtils.tintProgressBar(this, progressBar, R.color.passport_progress_bar);

        // Routing and the fade-in run only on first creation. After recreation the view model
        // keeps its state, and only the observer below is re-attached.
        if (savedInstanceState == null) {
            routerViewModel.route(loginProperties);

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(0f);
            // Fades the bar from transparent to opaque over 300 ms after a 100 ms delay, so a very
            // fast route may finish before it is seen.
            progressBar.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setStartDelay(100)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }

        // Registered on every creation, including recreation, so results are delivered to the
        // current activity instance.
        routerViewModel.routingResult.observe(this, new RouterResultObserver(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Any other code reaches the throw at the end.
        if (1 == requestCode) {
            // Read up front but used only on the non-OK path, to choose finishScreen over finish.
            // Missing data counts as not skipped.
            final boolean skipped = data != null && data.getBooleanExtra(
                    "com.yandex.passport.AUTH_SKIPPED",
                    false
            );

            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle resultBundle = data.getExtras();
                // Gimap relogin: routes again with the returned login and the config's theme. The
                // rebuilt properties are stored in the launch intent, which onCreate reads, so a
                // recreated activity keeps them.
                if (resultBundle.containsKey("configuration_to_relogin_with")) {
                    String login = resultBundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                    GimapConfiguration gimapConfig = (GimapConfiguration) resultBundle.getSerializable("configuration_to_relogin_with");
                    // A result without an account name throws here, before loginProperties is
                    // changed.
                    Objects.requireNonNull(login);
                    final PassportTheme theme = gimapConfig.theme;
                    final LoginProperties.Builder builder = new LoginProperties.Builder(loginProperties);
                    builder.login = login;
                    builder.theme = theme;
                    loginProperties = builder.build();
                    getIntent().putExtras(loginProperties.toBundle());
                    routerViewModel.route(loginProperties);

                } else {
                    final Bundle resultExtras = data.getExtras();
                    final LoginResult loginResult;
                    // A ready login result needs both the environment and uid keys. If the action
                    // key is absent, getInt returns 0, which selects the first LoginAction. An
                    // ordinal beyond the enum's range throws.
                    if (resultExtras != null && resultExtras.containsKey("passport-login-result-environment")
                            && resultExtras.containsKey("passport-login-result-uid")) {
                        final int environmentInteger = resultExtras.getInt("passport-login-result-environment");
                        final long uidValue = resultExtras.getLong("passport-login-result-uid");
                        final int loginActionOrdinal = resultExtras.getInt("passport-login-action");
                        final Environment environment = Environment.from(environmentInteger);
                        final Uid uid = Uid.Companion.of(environment, uidValue);
                        final LoginAction loginAction = LoginAction.values()[loginActionOrdinal];
                        loginResult = new LoginResult(uid, loginAction, resultExtras.getString("passport-login-additional-action"));
                    } else {
                        loginResult = null;
                    }
                    if (loginResult != null) {
                        // The incoming data already has the result format, so it is passed to the
                        // caller unchanged.
                        setResult(RESULT_OK, data);
                        finish();

                    } else if (resultBundle.getBoolean("forbidden_web_am_for_this_auth", false)) {
                        final WebAmProperties webAmProperties = loginProperties.getWebAmProperties();
                        final LoginProperties.Builder builder = new LoginProperties.Builder(loginProperties);
                        // Web login is forbidden unless web-AM properties exist and force it. For
                        // example, null properties give true, and forceWebAm = true gives false,
                        // keeping web login.
                        builder.webAmForbidden = webAmProperties == null || !webAmProperties.forceWebAm;
                        loginProperties = builder.build();
                        getIntent().putExtras(loginProperties.toBundle());
                        routerViewModel.route(loginProperties);

                    } else {
                        Bundle bundle = data.getExtras();
                        // The last OK case must carry a DomikResult. Without one the activity
                        // throws rather than return an empty success.
                        final DomikResult domikResult = bundle.getParcelable("domik-result");
                        if (domikResult == null) {
                            String message = "no domik-result in the bundle".toString();
                            throw new IllegalStateException(message);
                        }

                        final MasterAccount masterAccount = domikResult.getMasterAccount();
                        final ClientToken clientToken = domikResult.getClientToken();
                        final Uid uid = masterAccount.getUid();
                        final LoginAction loginAction = domikResult.getLoginAction();
                        ComponentHolder.getComponent().getAccountStorage().forUid(masterAccount.getUid()).setAccountFlag(false);

                        final Intent resultIntent = new Intent();
                        // Uses the same three keys that the branch above reads, so both success
                        // paths return results in one format.
                        final Pair[] loginResultExtras = new Pair[3];
                        loginResultExtras[0] = new Pair<>("passport-login-result-environment", uid.getEnvironment().integer);
                        loginResultExtras[1] = new Pair<>("passport-login-result-uid", uid.getValue());
                        loginResultExtras[2] = new Pair<>("passport-login-action", loginAction.ordinal());
                        resultIntent.putExtras(BundleKt.bundleOf(loginResultExtras));

                        // Account-manager style fields added to the same result extras. The auth
                        // token and phone number are included only when present.
                        Bundle res = new Bundle();
                        res.putString(AccountManager.KEY_ACCOUNT_TYPE, AccountConstants.ACCOUNT_TYPE);
                        res.putString(AccountManager.KEY_ACCOUNT_NAME, masterAccount.getAccountName());
                        if (clientToken != null) {
                            res.putString(AccountManager.KEY_AUTHTOKEN, clientToken.value);
                        }
                        if (domikResult instanceof PhoneDomikResult) {
                            res.putString(
                                    "phone-number",
                                    ((PhoneDomikResult) domikResult).phoneNumber
                            );
                        }
                        final boolean hasPaymentArguments = domikResult.getPaymentArguments() != null;
                        if (hasPaymentArguments) {
                            res.putParcelable("payment-arguments", domikResult.getPaymentArguments());
                        }
                        resultIntent.putExtras(res);

                        // Analytics values are recorded as strings. An empty token string counts
                        // as missing, like null.
                        boolean clientTokenIsNotNullNorEmpty = clientToken != null && !TextUtils.isEmpty(clientToken.value);
                        final long uidValue = masterAccount.getUid().getValue();
                        boolean is_yandexoid = ((PassportAccount) masterAccount).getUserInfo().isYandexoid();
                        final ArrayMap<String, String> params = new ArrayMap<>();
                        params.put("uid", String.valueOf(uidValue));
                        params.put("clientTokenIsNotNullNorEmpty", String.valueOf(clientTokenIsNotNullNorEmpty));
                        params.put("has_payment_arguments", String.valueOf(hasPaymentArguments));
                        params.put("is_yandexoid", String.valueOf(is_yandexoid));
                        final AnalyticsTrackerEvent defaultEvent = AnalyticsEvents.Auth.DEFAULT;
                        // Reports the success event with these parameters before the result is
                        // set.
                        ComponentHolder.getComponent().getEventReporter().getAnalyticsTracker().trackEvent(AnalyticsEvents.Auth.SUCCESS, params);
                        setResult(RESULT_OK, resultIntent);
                        finishScreen();
                    }
                }
            } else {
                // Cancelled or empty results are forwarded with their original code and data.
                setResult(resultCode, data);
                if (skipped) {
                    finishScreen();
                } else {
                    finish();
                }
            }
        } else {
            throw new IllegalStateException("Unknown requestCode");
        }
    }
}
