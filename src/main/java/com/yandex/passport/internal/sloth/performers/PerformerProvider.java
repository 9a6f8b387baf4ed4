/*
 * A provider that builds one of two objects, depending on which constructor was used. The
 * one-argument constructor wraps a saved-experiments provider and the no-argument one uses the
 * AuthErrorMapperFactory instance. get() resolves the stored provider and wraps its value.
 */
package com.yandex.passport.internal.sloth.performers;

import com.yandex.passport.internal.flags.experiments.SavedExperiments;
import com.yandex.passport.internal.ui.AuthErrorMapper;
import com.yandex.passport.internal.ui.AuthErrorMapperFactory;
import com.yandex.passport.internal.ui.sloth.SlothStringRepository;

import javax.inject.Provider;

public final class PerformerProvider implements Provider {
    // 0: saved experiments performer, 1: sloth string repository
    public final int id;
    public final Provider provider;

    public PerformerProvider(Provider savedExperimentsProvider) {
        id = 0;
        provider = savedExperimentsProvider;
    }

    public PerformerProvider() {
        id = 1;
        // The factory singleton itself serves as the provider of the AuthErrorMapper.
        AuthErrorMapperFactory authErrorMapperFactory = AuthErrorMapperFactory.InstanceHolder.INSTANCE;
        provider = authErrorMapperFactory;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0:
                return new SavedExperimentsPerformer((SavedExperiments) provider.get());
            // Any id other than 0 falls through to here; the two constructors set only 0 or 1.
            default:
                return new SlothStringRepository((AuthErrorMapper) provider.get());
        }
    }
}
