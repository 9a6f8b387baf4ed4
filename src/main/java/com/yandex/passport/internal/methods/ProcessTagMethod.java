/*
 * Shared BaseMethod instance under key "process_tag" with kind 2, both forwarded to the
 * superclass.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class ProcessTagMethod extends BaseMethod {

    public static final ProcessTagMethod INSTANCE = new ProcessTagMethod("process_tag", 2);

    public ProcessTagMethod(String key, int kind) {
        super(key, kind);
    }

}
