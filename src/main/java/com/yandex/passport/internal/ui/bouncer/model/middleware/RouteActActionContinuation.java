/*
 * Decides where the bouncer goes next from a Route wish and an action, without suspending. invoke
 * builds a fresh instance per call, stores the route and action, and runs invokeSuspend at once.
 * invokeSuspend tries three outcomes in order: a Challenge for a forced or current account, then
 * the account list, and otherwise a StartLogin carrying the real accounts. The current account
 * comes from the CurrentAccountManager held by the middleware passed in.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import com.yandex.passport.internal.account.CurrentAccountManager;
import com.yandex.passport.internal.account.MasterAccount;
import com.yandex.passport.internal.entities.Uid;
import com.yandex.passport.internal.properties.BindPhoneProperties;
import com.yandex.passport.internal.properties.LoginProperties;
import com.yandex.passport.internal.ui.bouncer.model.AccountItem;
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction;
import com.yandex.passport.internal.ui.bouncer.model.BouncerData;
import com.yandex.passport.internal.ui.bouncer.model.BouncerScreen;
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.model.middleware.RouteActor$act$1", f = "RouteActor.kt", l = {}, m = "invokeSuspend")
public final class RouteActActionContinuation extends SuspendLambda implements Function3 {

    public final CurrentAccountMiddleware actor;
    public BouncerAction action;
    public BouncerWish.Route state;

    public RouteActActionContinuation(CurrentAccountMiddleware middleware, Continuation<? super RouteActActionContinuation> continuation) {
        super(3, (Continuation) continuation);
        this.actor = middleware;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // A new object per call keeps separate invocations from sharing the state and action
        // fields.
        RouteActActionContinuation routeActActionContinuation = new RouteActActionContinuation(this.actor, (Continuation) obj3);
        routeActActionContinuation.state = (BouncerWish.Route) obj;
        routeActActionContinuation.action = (BouncerAction) obj2;
        return routeActActionContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        B1.j_2.p(obj);
        BouncerWish.Route route = this.state;
        BouncerAction bouncerAction = this.action;
        CurrentAccountMiddleware middleware = this.actor;
        BouncerData data = route.data;
        LoginProperties properties = data.properties;
        List<AccountItem> accounts = data.accounts;

        // With no accounts, both account checks are skipped and the result is StartLogin with an
        // empty list.
        if (!accounts.isEmpty()) {
            // Only some modes may go straight to the forced or current account.
            boolean checkCurrentAccount;
            // Mode ordinals 0, 1 and 3 may go straight to a challenge; 2 and 4 go on to the list
            // check; any other ordinal throws.
            switch (bouncerAction.mode.ordinal()) {
                case 0:
                case 1:
                case 3:
                    checkCurrentAccount = true;
                    break;
                case 2:
                case 4:
                    checkCurrentAccount = false;
                    break;
                default:
                    throw new B3.p_2();
            }
            if (checkCurrentAccount) {
                CurrentAccountManager manager = middleware.currentAccountManager;
                // A forced uid wins even when skipCurrentAccount is set or no account is current.
                // Example: with forcedUid null, a current account present and skipCurrentAccount
                // false, the result is a Challenge for the current uid; with skipCurrentAccount
                // true, the code falls through to the list check.
                if ((manager.getCurrentAccount() != null && !properties.skipCurrentAccount) || properties.forcedUid != null) {
                    Uid forcedUid = properties.forcedUid;
                    if (forcedUid != null) {
                        return new BouncerWish.Challenge(data, forcedUid, false);
                    }
                    // The uid is read separately from the account checked above, so if it comes
                    // back null the result is an Error wish rather than a Challenge.
                    Uid currentUid = manager.getCurrentUid();
                    return currentUid != null ? new BouncerWish.Challenge(data, currentUid, false)
                            : new BouncerWish.Error("RouteActor", "Current account is missing", null);
                }
            }
        }

        if (!accounts.isEmpty()) {
            MasterAccount selectedAccount = data.selectedAccount;
            // If any one of these values is set, or additionOnly is true, the list is skipped and
            // the result is StartLogin.
            boolean hasAccountHint = selectedAccount != null || properties.accountHint != null;
            boolean registrationOnly = properties.registrationOnly;
            BindPhoneProperties bindPhoneProperties = properties.bindPhoneProperties;
            boolean hasBindPhoneUid = (bindPhoneProperties != null ? bindPhoneProperties.uid : null) != null;
            boolean hasAuthParameter = properties.authParameters.value != null;
            boolean hasLoginTarget = properties.loginTarget != null;
            // The account list is shown only when nothing asks for another screen.
            if (!hasAccountHint && !registrationOnly && !properties.additionOnly && !hasBindPhoneUid && !hasAuthParameter && !hasLoginTarget) {
                BouncerScreen.AccountList accountList = new BouncerScreen.AccountList(properties, accounts);
                return new BouncerWish.ShowAccounts(accountList);
            }
        }

        // Only AccountItem.Account entries are unwrapped here; other AccountItem kinds are
        // dropped, and list order is kept.
        ArrayList masterAccounts = new ArrayList<>();
        for (AccountItem item : accounts) {
            if (item instanceof AccountItem.Account) {
                masterAccounts.add(((AccountItem.Account) item).account);
            }
        }
        // The last argument is always false on this path; the selected account, relogin account,
        // back and relogin settings come straight from the route data.
        return new BouncerWish.StartLogin(properties, masterAccounts, data.selectedAccount, data.reloginAccount, data.allowBack, data.relogin, false);
    }
}
