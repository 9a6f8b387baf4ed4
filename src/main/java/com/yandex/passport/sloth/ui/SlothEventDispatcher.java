package com.yandex.passport.sloth.ui;

import com.yandex.passport.sloth.ReporterEvent;
import t4.Unit;

public final class SlothEventDispatcher {
  public SlothInteractor interactor;

  /**
   * Events arriving while interactor is null are dropped, not queued; an error log line, when
   * enabled, is the only trace.
   */
  public final void dispatchEvent(ReporterEvent event) {
    Unit unit;

    SlothInteractor interactor = this.interactor;
    if (interactor != null) {
      interactor.handleEvent(event);
      unit = Unit.INSTANCE;
    } else {
      unit = null;
    }

    if (unit == null) {
      F1.c_2 logger = F1.c_2.a;
      if (F1.c_2.b.isEnabled()) {
        F1.c_2.c(logger, F1.d_2.ERROR, null, "interactor is not ready", 8);
      }
    }
  }
}
