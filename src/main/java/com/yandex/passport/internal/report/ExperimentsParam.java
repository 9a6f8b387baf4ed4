/*
 * Reports one experiment value under a name built from a suffix, and always asks to be sent.
 */
package com.yandex.passport.internal.report;

public final class ExperimentsParam implements ReportParam {
    public final String name;
    public final String value;

    public ExperimentsParam(Object experimentsParam, String suffix) {
        // For example, suffix "a" gives "experiments_a". String.concat throws NullPointerException
        // for a null suffix, while a null value becomes the text "null".
        this.name = "experiments_".concat(suffix);
        this.value = String.valueOf(experimentsParam);
    }

    @Override
    public final boolean shouldSend() {
        return true;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
