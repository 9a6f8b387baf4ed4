/*
 * Forwards reporter events to an interactor that is put into the public field after construction.
 */
package com.yandex.passport.sloth.ui;

import com.yandex.passport.sloth.ReporterEvent;
import kotlin.Unit;
import logging.LogLevel;
import logging.Logger;

public final class SlothEventDispatcher {
  public SlothInteractor interactor;

  public final void dispatchEvent(ReporterEvent event) {
    Unit unit;

    SlothInteractor interactor = this.interactor;
    if (interactor != null) {
      interactor.handleEvent(event);
      unit = Unit.INSTANCE;
    } else {
      unit = null;
    }

    // Until interactor is set, each event is dropped, and an error is logged only if logging is
    // enabled.
    if (unit == null) {
      if (Logger.controller.isEnabled()) {
        Logger.log(LogLevel.ERROR, null, "interactor is not ready");
      }
    }
  }
}
