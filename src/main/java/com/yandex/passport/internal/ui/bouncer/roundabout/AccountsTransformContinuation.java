/*
 * Turns a loaded bouncer state into the sorted list of items the account roundabout shows, as a
 * coroutine body with no suspension points. Each entry of state.accounts becomes one item: a
 * regular account becomes Phonish or DefaultAccount depending on isPhonish, a child becomes
 * PhonishItem, and any other AccountItem subtype throws NoWhenBranchMatchedException. The items
 * carry the master account, child, login properties, badges and delete message that the slab
 * coroutines in the items package later read when a row is opened or deleted.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout;

import com.yandex.passport.api.SocialProviderType;
import com.yandex.passport.internal.account.MasterAccount;
import com.yandex.passport.internal.badges.Badge;
import com.yandex.passport.internal.properties.LoginProperties;
import com.yandex.passport.internal.ui.bouncer.model.AccountItem;
import com.yandex.passport.internal.ui.bouncer.model.BouncerState;
import com.yandex.passport.internal.ui.bouncer.roundabout.items.AccountItemComparator;
import com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgeType;
import com.yandex.passport.internal.ui.bouncer.roundabout.items.DefaultAccount;
import com.yandex.passport.internal.ui.bouncer.roundabout.items.Phonish;
import com.yandex.passport.internal.ui.bouncer.roundabout.items.PhonishItem;
import com.yandex.passport.internal.ui.bouncer.roundabout.items.SocialProvider;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import logging.DebugLog;

import java.util.ArrayList;
import java.util.List;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutAccountProcessing$transform$2", f = "RoundaboutAccountProcessing.kt", l = {}, m = "invokeSuspend")
public final class AccountsTransformContinuation extends SuspendLambda implements Function2 {
    public final BouncerState.BouncerStateLoaded state;
    public final RoundaboutMapper mapper;

    public AccountsTransformContinuation(BouncerState.BouncerStateLoaded bouncerStateLoaded, 
                                         RoundaboutMapper roundaboutMapper, 
                                         Continuation<? super AccountsTransformContinuation> continuation
    ) {
        // Arity 2 matches Function2; create keeps only the continuation and ignores invoke's first
        // argument.
        super(2, (Continuation) continuation);
        this.state = bouncerStateLoaded;
        this.mapper = roundaboutMapper;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the caller's continuation and runs the body at once
        // with Unit as the resume value, so each call maps the current state anew.
        return ((AccountsTransformContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new AccountsTransformContinuation(this.state, this.mapper, (Continuation) continuation);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure; otherwise the body runs straight through
        // to the returned list.
        ResultKt.throwOnFailure(obj);
        BouncerState.BouncerStateLoaded loaded = this.state;
        Iterable<AccountItem> items = (Iterable) loaded.accounts;
        // Presizes the output to the account count when accounts is a Collection, otherwise to 10;
        // one item is added per account, so empty accounts give an empty result.
        int size = CollectionsKt.collectionSizeOrDefault(items, 10);
        ArrayList list = new ArrayList<>(size);
        for (AccountItem item : items) {
            Object roundaboutItem;
            if (item instanceof AccountItem.Account) {
                AccountItem.Account accountItem = (AccountItem.Account) item;
                // Phonish accounts keep only the phone number and delete-message override, with no
                // badge flag, badge type or badges list; BadgedPhonishSlabContinuation reports an
                // empty badge list for them.
                boolean phonish = accountItem.account.isPhonish();
                LoginProperties properties = loaded.loginProperties;
                MasterAccount account = accountItem.account;
                if (phonish) {
                    String phoneNumber = account.getPhoneNumber();
                    String deleteMessage = properties.uiProperties.deleteAccountMessage;
                    roundaboutItem = new Phonish(account, phoneNumber, deleteMessage);
                } else {
                    String displayName = account.getDisplayName();
                    String displayLogin = account.getDisplayLogin();
                    String avatarUrl = account.getAvatarUrl();
                    String email = account.getEmail();
                    // The badge shows only when the account has one and the account-list config
                    // enables badges; either being false hides it.
                    boolean showBadge = account.hasBadge() && properties.uiProperties.accountListConfig.badgeEnabled;
                    // Account type ordinal 2 is a social account, 7 gets its own badge, the rest the default one
                    int ordinal = account.getAccountType().ordinal();
                    BadgeType badgeType;
                    if (ordinal != 2) {
                        badgeType = ordinal != 7 ? BadgeType.DefaultBadge.instance
                                : BadgeType.AddNewBadge.instance;
                    } else {
                        SocialProviderType socialType = account.getSocialProviderType();
                        // A null provider type gives -1; otherwise the lookup table turns the enum
                        // ordinal into the case number the switch uses.
                        int mapped = socialType == null ? -1 : RoundaboutMapper.WhenMappings.$SwitchMap$com$yandex$passport$api$SocialProviderType[socialType.ordinal()];
                        // FACEBOOK is the fallback: case 2 leaves it as is, and any value outside
                        // 1..7, including -1 for a null type, ends with it after the debug log.
                        SocialProvider provider = SocialProvider.FACEBOOK;
                        switch (mapped) {
                            case 1:
                                provider = SocialProvider.VKONTAKTE;
                                break;
                            case 2:
                                break;
                            case 3:
                                provider = SocialProvider.TWITTER;
                                break;
                            case 4:
                                provider = SocialProvider.ODNOKLASSNIKI;
                                break;
                            case 5:
                                provider = SocialProvider.MAILRU;
                                break;
                            case 6:
                                provider = SocialProvider.GOOGLE;
                                break;
                            case 7:
                                provider = SocialProvider.ESIA;
                                break;
                            default:
                                {
                                    // Only the log depends on debug logging; the badge is still
                                    // built with the fallback, so an unknown provider does not
                                    // drop the account.
                                    if (DebugLog.controller.isEnabled()) {
                                        DebugLog.log("Unsupported social " + account.getSocialProviderType(), null);
                                    }
                                    break;
                                }
                        }
                        // A new SocialBadge per account; badges with the same provider still
                        // compare equal through SocialBadge.equals.
                        badgeType = new BadgeType.SocialBadge(provider);
                    }
                    // BadgedAccountSlabCallbackContinuation later hands this text to the delete
                    // dialog as deleteMessageOverride.
                    String deleteMessage = properties.uiProperties.deleteAccountMessage;
                    // These badges are sent in AccountSelectedEvent when the row is opened.
                    List<Badge> badges = accountItem.badges;
                    roundaboutItem = new DefaultAccount(account, displayName, displayLogin, avatarUrl, email, showBadge,
                            badgeType, deleteMessage, badges);
                }
            } else {
                // Any subtype other than Account and Child throws here and aborts the whole
                // transform, not just that entry.
                if (!(item instanceof AccountItem.Child)) {
                    throw new NoWhenBranchMatchedException();
                }
                AccountItem.Child child = (AccountItem.Child) item;
                String primaryName = child.primaryName;
                LoginProperties properties = loaded.loginProperties;
                // Same two-part rule as for regular accounts, with the flag taken from the child.
                boolean showBadge = child.hasBadge && properties.uiProperties.accountListConfig.badgeEnabled;
                String secondaryName = child.secondaryName;
                String avatarUrl = child.avatarUrl;
                // The login properties stay on the item so BadgedChildSlabContinuation can send
                // them with ChildSelectedEvent.
                roundaboutItem = new PhonishItem(child, properties, primaryName, secondaryName, avatarUrl, showBadge);
            }
            list.add(roundaboutItem);
        }
        // sortedWith is stable, so items the comparator ranks equal keep their order from
        // state.accounts; the result is a new list.
        return CollectionsKt.sortedWith(list, AccountItemComparator.INSTANCE);
    }
}
