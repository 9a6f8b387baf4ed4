/*
 * Merges four single-value factories into one class, picked by kind. Each branch casts the stored
 * source object to the holder type expected for that kind, reads one field from it, passes the
 * value to E4.f.e and returns it. The field is read again on every get() call rather than stored
 * here.
 */
package com.yandex.passport.internal.ui.bouncer;

import com.yandex.passport.internal.ui.sloth.StandaloneSlothActivity;
import com.yandex.passport.internal.ui.sloth.StandaloneSlothHolder;
import com.yandex.passport.sloth.dependencies.AccountRepository;
import com.yandex.passport.sloth.dependencies.SlothDependencies;
import com.yandex.passport.sloth.ui.dependencies.SlothUiDependencies;
import com.yandex.passport.sloth.ui.string.StringRepository;

public final class BouncerDependencyProvider implements s4.a_2 {

    // Selects which of the merged factories this instance acts as.
    public final int kind;
    /**
     * Must be a BouncerDependencies2 for kind 0, a StandaloneSlothHolder for kind 1, a
     * SlothDependencies for kind 2, and a SlothUiDependencies for any other value.
     */
    public final Object source;

    public BouncerDependencyProvider(int kind, Object obj) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object obj = this.source;
        // A source of the wrong type for the kind fails with ClassCastException at the cast,
        // before any field is read.
        switch (kind) {
            case 0:
                BouncerActivity bouncerActivity = ((BouncerDependencies2) obj).activity;
                E4.f.e(bouncerActivity);
                return bouncerActivity;
            case 1:
                StandaloneSlothActivity standaloneSlothActivity = ((StandaloneSlothHolder) obj).activity;
                E4.f.e(standaloneSlothActivity);
                return standaloneSlothActivity;
            case 2:
                AccountRepository accountRepository = ((SlothDependencies) obj).accountRepository;
                E4.f.e(accountRepository);
                return accountRepository;
            default:
                StringRepository stringRepository = ((SlothUiDependencies) obj).stringRepository;
                E4.f.e(stringRepository);
                return stringRepository;
        }
    }
}
