/*
 * Shared BaseMethod instance under key "stash-cell" with kind 2, both forwarded to the superclass.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class StashCellMethod extends BaseMethod {

    public static final StashCellMethod INSTANCE = new StashCellMethod("stash-cell", 2);

    public StashCellMethod(String key, int kind) {
        super(key, kind);
    }

}
