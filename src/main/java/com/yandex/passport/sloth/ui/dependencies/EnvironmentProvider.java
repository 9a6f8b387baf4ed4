package com.yandex.passport.sloth.ui.dependencies;

/**
 * Provides an associated environment
 */
public interface EnvironmentProvider {

    /**
     * Returns the environment this component is bound to.
     */
    com.yandex.passport.common.account.AccountEnvironment getEnvironment();
}
