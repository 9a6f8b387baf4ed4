/*
 * Declares a source that exposes a Kotlin coroutines Flow of unspecified element type.
 */
package com.yandex.passport.sloth.ui;

public interface SlothTrackerSource {
  kotlinx.coroutines.flow.Flow<?> getSlothTracker();
}
