package logging;

/**
 * Whether log lines are written. Callers ask {@code isEnabled()} before building a message, so
 * nothing is formatted while logging is off. Kotlin reads it as the property {@code isEnabled} too.
 */
public final class LogSwitch {
    private volatile boolean enabled;

    public LogSwitch(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
