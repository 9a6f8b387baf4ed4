/*
 * Builds a PerformerRegistry from thirteen injected performer providers. The constructor only
 * stores the providers; get() resolves each one and passes the results to the registry constructor
 * by position. The fields, the constructor parameters and the get() call all list the providers in
 * the registry's parameter order, so adding or moving a performer means editing every one of those
 * places together.
 */
package com.yandex.passport.internal.sloth.performers;

import javax.inject.Provider;

public final class PerformersFactory implements Provider {
    public final Provider<GetCustomEulaStringsPerformer> customEulaStringsProvider;
    /**
     * Each field is resolved once per get() call, in declaration order.
     */
    public final Provider<GetOtpPerformer> getOtpCommandPerformer;
    public final Provider<PhoneRegionPerformer> phoneRegionPerformer;
    public final Provider<SmsRetrieverPerformer> getSmsCommandPerformer;
    public final Provider<GetSmsDebugPerformer> getSmsDebugCommandPerformer;
    /**
     * Resolved sixth in get() for the registry's sixth parameter. Its declared type,
     * GetXTokenClientIdPerformer, sets what is resolved, whatever the field's name says.
     */
    public final Provider<GetXTokenClientIdPerformer> legacyAccountCommandHandler;
    public final Provider<LoginCredentialsPerformer> requestLoginCredentialsPerformer;
    public final Provider<ClientCredentialsPerformer> clientCredentialsPerformer;
    public final Provider<SavedExperimentsPerformer> savedExperimentsPerformer;
    public final Provider<SaveLoginCredentialsPerformer> saveLoginCredentialsPerformer;
    public final Provider<WebAuthNAuthPerformer> webAuthNAuthPerformer;
    public final Provider<WebAuthNRegisterPerformer> webAuthNRegisterPerformer;
    public final Provider<WebAuthNAvailabilityPerformer> webAuthNAvailabilityPerformer;

    /**
     * Parameters are stored unchanged with no null checks, so an unbound provider fails only when
     * get() dereferences it.
     */
    public PerformersFactory(Provider<GetCustomEulaStringsPerformer> customEulaStringsProvider, Provider<GetOtpPerformer> getOtpCommandPerformer, Provider<PhoneRegionPerformer> phoneRegionPerformer, Provider<SmsRetrieverPerformer> getSmsCommandPerformer, Provider<GetSmsDebugPerformer> getSmsDebugCommandPerformer, Provider<GetXTokenClientIdPerformer> legacyAccountCommandHandler, Provider<LoginCredentialsPerformer> requestLoginCredentialsPerformer, Provider<ClientCredentialsPerformer> clientCredentialsPerformer, Provider<SavedExperimentsPerformer> savedExperimentsPerformer, Provider<SaveLoginCredentialsPerformer> saveLoginCredentialsPerformer, Provider<WebAuthNAuthPerformer> webAuthNAuthPerformer, Provider<WebAuthNRegisterPerformer> webAuthNRegisterPerformer, Provider<WebAuthNAvailabilityPerformer> webAuthNAvailabilityPerformer) {
        this.customEulaStringsProvider = customEulaStringsProvider;
        this.getOtpCommandPerformer = getOtpCommandPerformer;
        this.phoneRegionPerformer = phoneRegionPerformer;
        this.getSmsCommandPerformer = getSmsCommandPerformer;
        this.getSmsDebugCommandPerformer = getSmsDebugCommandPerformer;
        this.legacyAccountCommandHandler = legacyAccountCommandHandler;
        this.requestLoginCredentialsPerformer = requestLoginCredentialsPerformer;
        this.clientCredentialsPerformer = clientCredentialsPerformer;
        this.savedExperimentsPerformer = savedExperimentsPerformer;
        this.saveLoginCredentialsPerformer = saveLoginCredentialsPerformer;
        this.webAuthNAuthPerformer = webAuthNAuthPerformer;
        this.webAuthNRegisterPerformer = webAuthNRegisterPerformer;
        this.webAuthNAvailabilityPerformer = webAuthNAvailabilityPerformer;
    }

    @Override
    public final Object get() {
        // Every call resolves all thirteen providers before the registry is built, so a failure in
        // any one of them aborts the whole build. The registry is returned as Object, leaving the
        // cast to the caller.
        return new PerformerRegistry(customEulaStringsProvider.get(), getOtpCommandPerformer.get(), phoneRegionPerformer.get(), getSmsCommandPerformer.get(), getSmsDebugCommandPerformer.get(), legacyAccountCommandHandler.get(), requestLoginCredentialsPerformer.get(), clientCredentialsPerformer.get(), savedExperimentsPerformer.get(), saveLoginCredentialsPerformer.get(), webAuthNAuthPerformer.get(), webAuthNRegisterPerformer.get(), webAuthNAvailabilityPerformer.get());
    }
}
