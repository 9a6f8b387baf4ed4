package com.yandex.passport.internal.ui.bouncer;

/**
 * Accessors for the bouncer's wish source, UI and renderer.
 */
public interface BouncerDependencies {
    BouncerViewModel2 getWishSource();
    BouncerActivityUi getUi();
    BouncerRenderer getRenderer();
}
