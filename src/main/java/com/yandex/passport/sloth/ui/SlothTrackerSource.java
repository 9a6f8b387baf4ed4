package com.yandex.passport.sloth.ui;

public interface SlothTrackerSource {
  /**
   * SlothFragmentProvider passes this source into every SlothFragment it creates.
   */
  U4.p_2 getSlothTracker();
}
