/*
 * Gives access to a bouncer's wish source, activity UI and renderer.
 */
package com.yandex.passport.internal.ui.bouncer;

public interface BouncerDependencies {
    BouncerWishSource getWishSource();
    BouncerActivityUi getUi();
    BouncerRenderer getRenderer();
}
