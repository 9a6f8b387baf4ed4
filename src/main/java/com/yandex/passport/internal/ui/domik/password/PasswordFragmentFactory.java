/*
 * Creates one of two fragments on each call, chosen by the id fixed at construction.
 */
package com.yandex.passport.internal.ui.domik.password;

import java.util.concurrent.Callable;

import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsFragment;

public final class PasswordFragmentFactory implements Callable {
    public final int id;

    public PasswordFragmentFactory(int i) {
        this.id = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Only id 0 gives PasswordFragment. Any other value returns AccountSuggestionsFragment.
        switch (this.id) {
            case 0:
                return new PasswordFragment();
            default:
                return new AccountSuggestionsFragment();
        }
    }
}
