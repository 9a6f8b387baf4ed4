/*
 * Coroutine body that switches the app's own AuthSdk component on or off to match a feature flag.
 * It reads the package list from the flag repository and checks whether this app's package is in
 * it. It then asks the package manager for the matching enabled state. invoke builds a fresh
 * instance through create and runs invokeSuspend at once; the body never suspends and ends with
 * Unit.
 */
package com.yandex.passport.internal.authsdk;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent;
import com.yandex.passport.internal.flags.FeatureFlags;
import com.yandex.passport.internal.flags.FlagRepository;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/* compiled from: AuthSdkUtils.kt */
@DebugMetadata(c = "com.yandex.passport.internal.authsdk.AuthSdkUtilsKt$initAuthSdkComponent$1", f = "AuthSdkUtils.kt", l = {}, m = "invokeSuspend")
public final class InitAuthSdkComponentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Supplies both the flag repository and the application context; create hands the same
    // component to every new instance.
    public final PassportProcessGlobalComponent $component;

    public InitAuthSdkComponentCoroutine(PassportProcessGlobalComponent passportProcessGlobalComponent, Continuation<? super InitAuthSdkComponentCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$component = passportProcessGlobalComponent;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke starts from a new instance made by create, so no state carries over between
        // runs.
        return ((InitAuthSdkComponentCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope argument is dropped; only the captured component and the continuation reach
        // the new instance.
        return (Continuation) new InitAuthSdkComponentCoroutine(this.$component, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value passed in carries a failure, before any flag or package manager
        // work.
        ResultKt.throwOnFailure(obj);
        PassportProcessGlobalComponent component = this.$component;
        FlagRepository flagRepository = component.getFlagRepository();
        List list = flagRepository.get(FeatureFlags.authSdkPackages);
        Context applicationContext = component.getApplicationContext();
        String packageName = applicationContext.getPackageName();
        // 1 = COMPONENT_ENABLED_STATE_ENABLED, 2 = COMPONENT_ENABLED_STATE_DISABLED
        int state;
        // Exact string match on the package name; an empty flag list always leads to the disabled
        // state.
        if (list.contains(packageName)) {
            state = 1;
        } else {
            state = 2;
        }
        // The component is addressed inside this app's own package, so only this app's manifest
        // entry is affected.
        ComponentName name = new ComponentName(packageName, "com.yandex.passport.AuthSdk");
        PackageManager packageManager = applicationContext.getPackageManager();
        // A component still in its default state (0) never equals 1 or 2, so the first run always
        // writes an explicit state. Later runs write nothing while the flag outcome is unchanged,
        // e.g. a listed package already at 1.
        if (packageManager.getComponentEnabledSetting(name) != state) {
            // 1 = DONT_KILL_APP
            packageManager.setComponentEnabledSetting(name, state, 1);
        }
        return Unit.INSTANCE;
    }
}
