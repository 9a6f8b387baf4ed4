/*
 * Shared state for interactions: a list of task subscriptions, plus main-thread live data for
 * loading progress and for UI errors. Subclasses such as GimapInteraction post true to
 * loadingState when work starts and add the task's subscription here. Results or errors are posted
 * later.
 */
package com.yandex.passport.internal.interaction;

import com.yandex.passport.internal.ui.UiError;
import com.yandex.passport.internal.ui.util.EventLiveData;
import com.yandex.passport.internal.ui.util.MainThreadLiveData;
import com.yandex.passport.legacy.lx.LegacySubscription;

import java.util.ArrayList;

public abstract class BaseInteraction {


    /**
     * Grows by one entry on each addCallback call, and no method here removes entries.
     */
    public final ArrayList<LegacySubscription> callbacks = new ArrayList<>();
    public final MainThreadLiveData<Boolean> loadingState;
    /** The same live data as loadingState, under the name some screens use. */
    public final MainThreadLiveData<Boolean> showProgressData;
    public final EventLiveData<UiError> resultEvents = new EventLiveData<>();

    public final void addCallback(LegacySubscription legacySubscription) {
        this.callbacks.add(legacySubscription);
    }

    /** Keeps the running task's subscription, as addCallback. */
    public final void addCanceller(LegacySubscription legacySubscription) {
        addCallback(legacySubscription);
    }

    /** Keeps the running task's subscription, as addCallback. */
    public final void execute(LegacySubscription legacySubscription) {
        addCallback(legacySubscription);
    }


    public BaseInteraction() {
        MainThreadLiveData<Boolean> loadingState = new MainThreadLiveData<>();
        Boolean start = false;
        // Starts at false, so observers see no progress until a task posts true.
        loadingState.setValue(start);
        this.loadingState = loadingState;
        // Both fields hold the same object, so a value posted through either one is seen through
        // both.
        this.showProgressData = loadingState;
    }
}
