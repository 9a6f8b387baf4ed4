/*
 * Callback that receives a WishData; what it does with it is up to implementations.
 */
package com.yandex.passport.sloth.ui.dependencies;

import com.yandex.passport.sloth.ui.WishData;

public interface WishHandler {
    void handle(WishData wishData);
}
