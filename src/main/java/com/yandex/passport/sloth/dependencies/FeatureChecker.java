/*
 * Declares a check of whether the feature named by a flag string is enabled.
 */
package com.yandex.passport.sloth.dependencies;

public interface FeatureChecker {
  boolean isEnabled(String flag);
}
